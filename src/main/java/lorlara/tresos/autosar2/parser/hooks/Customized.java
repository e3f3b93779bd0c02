package lorlara.tresos.autosar2.parser.hooks;

/**
 * Annotation to mark customized or hooked methods
 */
public @interface Customized
{
}
