/*
 * Empty base class; RouteRuleValidator extends it and adds only a static method.
 */
package router.rule;

public class RouteBase {
}
