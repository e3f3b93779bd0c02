package lorlara.tresos.autosar2.parser.hooks;

/**
 * There is no real implementation required. It is only a marker interface in order
 * to indicate the generator having implemented a hook.
 */
public interface IAttributeHook
{

}
