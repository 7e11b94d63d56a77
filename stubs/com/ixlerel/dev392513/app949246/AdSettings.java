// Stand-in for the ad service's settings, which are not rebuilt here: the placements the app names.
package com.ixlerel.dev392513.app949246;

public final class AdSettings {
	public enum Placement {
		CONTENT
	}
}
