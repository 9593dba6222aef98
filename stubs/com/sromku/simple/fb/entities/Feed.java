// Stand-in for the Simple Facebook library's feed (see SimpleFacebook): what a post carries.
package com.sromku.simple.fb.entities;

public class Feed {
	public String message;
	public String name;
	public String description;
	public String picture;
	public String link;

	public static class Builder {
		private final Feed feed = new Feed();

		public Builder setMessage(String message) {
			feed.message = message;
			return this;
		}

		public Builder setName(String name) {
			feed.name = name;
			return this;
		}

		public Builder setDescription(String description) {
			feed.description = description;
			return this;
		}

		public Builder setPicture(String picture) {
			feed.picture = picture;
			return this;
		}

		public Builder setLink(String link) {
			feed.link = link;
			return this;
		}

		public Feed build() {
			return feed;
		}
	}
}
