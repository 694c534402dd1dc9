/*
 * Wraps the list of group descriptors for one container. The list is kept by reference, so later
 * changes made by the caller are visible here.
 */
package com.seldevo.coolcustomer.widgets;

import java.util.ArrayList;

public class ContainerDescriptor {

	//
	// properties
	// ------------------------------------------------------------------------

	public ArrayList<GroupDescriptor> groupDescriptors;

	//
	// methods of initialization
	// ------------------------------------------------------------------------

	public ContainerDescriptor(ArrayList<GroupDescriptor> groupDescriptors) {
		this.groupDescriptors = groupDescriptors;
	}

}
