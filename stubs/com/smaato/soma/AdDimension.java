// Stand-in for the Smaato SOMA SDK's banner sizes.
package com.smaato.soma;

public enum AdDimension { DEFAULT, LEADERBOARD }
