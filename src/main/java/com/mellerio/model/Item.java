/*
 * Contract for item views: take a model, return it, and update for a ListGroup.
 */
package com.mellerio.model;

import com.mellerio.widget.ListGroup;

public interface Item {
	void changeItems(ListGroup group);
	void loadModel(Object model);
	Object obtainModel();
	
}
