/*
 * Index-letter heading for grouped lists; two Letters are equal when their letter strings match
 * ignoring case.
 */
package com.mellerio.model;

import com.mellerio.widget.ITilteData;

public class Letter implements ITilteData{

	public String letter;

	public Letter() {
	}

	public Letter(String letter) {
		super();
		this.letter = letter;
	}

	@Override
	public ITilteData getTilte() {
		return this;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o instanceof Letter)
		{
			Letter letter = (Letter)o;
			result = this.letter.equalsIgnoreCase(letter.letter);
		}
		return result;
	}

}
