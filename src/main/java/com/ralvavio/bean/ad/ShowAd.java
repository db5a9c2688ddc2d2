/*
 * Mutable holder for one displayable ad: an Android View, its PictureRes, a display duration, an
 * Animator used when switching and a cancel-handler string. Unlike the other ad beans it does not
 * implement Serializable, and nothing here starts or stops the animator.
 */
package com.ralvavio.bean.ad;

import android.animation.Animator;
import android.view.View;

public class ShowAd {
	

	/**
	 * Defaults to 0 when never set; this class fixes no unit for it.
	 */
	private int duration;
	private View view;
	private PictureRes bean;
	private Animator anim ; //切换动画
	private String cancelHandler ;
	

	
	public int getDuration() {
		return duration;
	}
	public String getCancelHandler() {
		return cancelHandler;
	}
	public void setCancelHandler(String cancelHandler) {
		this.cancelHandler = cancelHandler;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	public PictureRes getBean() {
		return bean;
	}
	public void setBean(PictureRes bean) {
		this.bean = bean;
	}
	public Animator getAnim() {
		return anim;
	}
	public void setAnim(Animator anim) {
		this.anim = anim;
	}
	/**
	 * Includes the View's and Animator's own toString output.
	 */
	@Override
	public String toString() {
		return "ShowAd [duration=" + duration + ", view=" + view + ", bean=" + bean + ", anim=" + anim
				+ ", cancelHandler=" + cancelHandler + "]";
	}
	
	

	
	

}
