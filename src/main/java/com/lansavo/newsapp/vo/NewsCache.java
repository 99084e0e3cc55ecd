/*
 * Holds cached news content: an image JSON string and a text JSON string, each paired with an int
 * flag, plus a separate int flag for disease text, all exposed through plain getters and setters.
 */
package com.lansavo.newsapp.vo;

public class NewsCache extends BaseBean 
{
	/**
	 * Each int flag starts at 0 until its setter is called.
	 */
	private int isImage;
	private int isTxt;
	private String imageJson;
	private String txtJson;
	private int isDiseaseTxt;
	public int getIsDiseaseTxt() {
		return isDiseaseTxt;
	}
	public void setIsDiseaseTxt(int isDiseaseTxt) {
		this.isDiseaseTxt = isDiseaseTxt;
	}
	public int getIsImage()
	{
		return isImage;
	}
	public void setIsImage(int isImage) {
		this.isImage = isImage;
	}
	public int getIsTxt() {
		return isTxt;
	}
	public void setIsTxt(int isTxt) {
		this.isTxt = isTxt;
	}
	public String getImageJson() {
		return imageJson;
	}
	public void setImageJson(String imageJson) {
		this.imageJson = imageJson;
	}
	public String getTxtJson() {
		return txtJson;
	}
	public void setTxtJson(String txtJson) {
		this.txtJson = txtJson;
	}
	
	
	

}
