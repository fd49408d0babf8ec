/*
 * Holds a name and an on/off flag, readable both as public fields and through getters.
 */
package com.vellevio.model;

public class NamedToggle {
	public String name;
	public boolean enabled;
	public NamedToggle(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}
	
	public boolean isEnabled(){
		return enabled;
	}
	
	public String getName(){
		return name;
	}
}
