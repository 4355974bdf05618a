/*
 * Holds one video's id, title, duration and thumbnail strings as a plain mutable object; the
 * loader fills it from search results and the database helper stores it and rebuilds it from
 * columns, with no checks in any setter.
 */
package com.selvator.saladrecipesfree.models;

public class Videos {
	
	private String v_id;
	private String v_title;
	private String v_duration;
	private String v_image;
	
	public Videos(){}
	public Videos(String vid, String vtitle, String vduration, String vimage)
	{	
		this.v_id = vid;
		this.v_title = vtitle;
		this.v_duration = vduration;
		this.v_image = vimage;
	}
	
	public String getID()
	{ return this.v_id; }
	
	public void setID(String vid)
	{ this.v_id = vid; }
	
	public String getTitle()
	{ return this.v_title; }
	
	public void setTitle(String vtitle)
	{ this.v_title = vtitle; }
	
	public String getDur()
	{ return this.v_duration; }
	
	public void setDur(String vduration)
	{ this.v_duration = vduration; }
	
	public String getImg()
	{ return this.v_image; }
	
	public void setImg(String vimage)
	{ this.v_image = vimage; }


}
