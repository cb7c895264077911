/*
 * Empty base class that LibsVerManager extends; it declares no members.
 */
package player.kernel;

public class BaseLibsManager
{
}
