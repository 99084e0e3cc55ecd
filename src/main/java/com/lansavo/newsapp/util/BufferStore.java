package com.lansavo.newsapp.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A list kept in one file. Its items must be Serializable.
 */
public class BufferStore<T> {
	private final String path;

	public BufferStore(String path) {
		this.path = path;
	}

	/**
	 * The list last written, or null when the file is empty or unreadable.
	 */
	@SuppressWarnings("unchecked")
	public List<T> read() {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
			return (List<T>) in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Replaces the file with the first count items of the list.
	 */
	public void write(List<T> list, int count) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
			out.writeObject(new ArrayList<T>(list.subList(0, Math.min(count, list.size()))));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
