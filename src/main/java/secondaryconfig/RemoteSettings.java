/*
 * Inherits everything from primaryconfig.RemoteSettings and adds no members of its own.
 */
package secondaryconfig;

public class RemoteSettings extends primaryconfig.RemoteSettings {
}
