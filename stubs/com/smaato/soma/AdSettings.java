// Stand-in for the Smaato SOMA SDK's ad request settings.
package com.smaato.soma;

public class AdSettings {
	public void setPublisherId(int id) {
	}

	public void setAdspaceId(int id) {
	}

	public void setAdDimension(AdDimension dimension) {
	}
}
