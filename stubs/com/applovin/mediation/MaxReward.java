// Stand-in for the AppLovin MAX mediation SDK (not available here): the reward of a rewarded ad.
package com.applovin.mediation;

public interface MaxReward {
}
