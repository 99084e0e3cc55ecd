/*
 * Serializable holder for one body-part category entry, with name, body code, BodyPY and a child
 * flag. BodyDieaseList.setJson fills it field by field from one JSON object.
 */
package com.lansavo.newsapp.vo;

import java.io.Serializable;

public class BodyDieaseBean implements Serializable {
	private static final long serialVersionUID = 3188064308233727862L;

	public String Name;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getBodyCode() {
		return BodyCode;
	}

	public void setBodyCode(String bodyCode) {
		BodyCode = bodyCode;
	}

	public String getBodyPY() {
		return BodyPY;
	}

	public void setBodyPY(String bodyPY) {
		BodyPY = bodyPY;
	}

	public boolean isHasChild() {
		return HasChild;
	}

	public void setHasChild(boolean hasChild) {
		HasChild = hasChild;
	}

	public String BodyCode;
	public String BodyPY;
	/**
	 * Defaults to false, which is also what optBoolean gives when the entry has no HasChild key.
	 */
	public boolean HasChild;

}
