/*
 * Inherits everything from primaryconfig.FeatureFlags and adds no members of its own.
 */
package secondaryconfig;

public class FeatureFlags extends primaryconfig.FeatureFlags {
}
