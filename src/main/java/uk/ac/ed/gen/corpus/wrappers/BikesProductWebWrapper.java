package uk.ac.ed.gen.corpus.wrappers;

import java.util.StringTokenizer;

public class BikesProductWebWrapper {

	private String url;
	private String make, model, category;
	private String filename;

	/**
	 * Constructs a wrapper of a product webpage bike available online, extracting make, model category
	 * @param url of the bike
	 * @param category e.g. "road", "mountain"
	 */
	public BikesProductWebWrapper(String url, String category) {
		this.url = url;
		this.category = category;
		extractMakeAndModelFromUrl(url);
	}

	/**
	 * Retrieves make and model from the URL. It assumes that model cannot include dashes except for the "xxx-category-bike" part.
	 * @param url
	 */
	private void extractMakeAndModelFromUrl(String url) {
		StringTokenizer strTok = new StringTokenizer(url, "/");
		while (strTok.hasMoreTokens()) {
			String token = strTok.nextToken();
			if (token.equals("products")) {
				// The make is the segment right after "products" and the model the next one; a URL
				// ending there throws NoSuchElementException.
				token = strTok.nextToken();
				filename = token + "_"; // prepare the filename including the make/model
				make = normalise(token);
				// extract the model token
				token = strTok.nextToken();
				int length = (category + "-bike").length();
				// The model is cut just after "<category>-bike", e.g. "foo-road-bike-2015" with
				// category "road" gives "foo-road-bike"; a model lacking it yields a wrong cut or
				// throws.
				String modelNon = token.substring(0, token.indexOf(category + "-bike") + length);
				filename += modelNon;
				model = normalise(modelNon);
			}
		}
	}

	/**
	 * Normalise a token by removing dashes
	 * TODO: remove other punctuation
	 * @param str
	 * @return the normalised token
	 */
	private String normalise(String str) {
		return str.replaceAll("-", " ").trim();
	}

	public String getFilename () {
		return  this.filename;
	}

	public String getUrl () {
		return url;
	}

	@Override
	public String toString() {
		return String.format("make:%s\nmodel:%s\ncategory:%s\nfilename:%s\nurl:%s\n", make, model, category, filename, url);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BikesProductWebWrapper))
			return false;

		BikesProductWebWrapper b = (BikesProductWebWrapper) o;
		return b.url.equals(url);
	}

	@Override
	public int hashCode() {
		int hash = 5;
		// Hash uses only the url, matching equals.
		hash = 23 * hash + (this.url != null ? this.url.hashCode() : 0);
		return hash;
	}
}
