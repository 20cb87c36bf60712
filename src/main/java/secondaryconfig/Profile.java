/*
 * Inherits everything from primaryconfig.Profile and adds no members of its own.
 */
package secondaryconfig;

public class Profile extends primaryconfig.Profile {
}
