// Stand-in for the Simple Facebook library's profile (see SimpleFacebook): the signed-in person.
package com.sromku.simple.fb.entities;

public class Profile {
	public final String name;
	public final String picture;

	public Profile(String name, String picture) {
		this.name = name;
		this.picture = picture;
	}
}
