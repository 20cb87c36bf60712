// Stand-in for the AppLovin MAX mediation SDK (not available here): a load or display error.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();

    String getAdLoadFailureInfo();
}
