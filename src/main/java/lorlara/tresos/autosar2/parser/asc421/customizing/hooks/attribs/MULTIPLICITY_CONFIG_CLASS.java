package lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;

/**
 * Config-class hook that reuses the implementation-config-class logic for the MULTIPLICITY type.
 */
public class MULTIPLICITY_CONFIG_CLASS extends IMPLEMENTATION_CONFIG_CLASS {

    public static final MULTIPLICITY_CONFIG_CLASS INSTANCE = new MULTIPLICITY_CONFIG_CLASS();

    protected MULTIPLICITY_CONFIG_CLASS() {/* no instantiation */}

    protected ImplConfigClassAttribute.ConfigClass.TYPE getType() { return ImplConfigClassAttribute.ConfigClass.TYPE.MULTIPLICITY; }
    
    /**
     * Determine whether <code>cClass</code> and <code>variant</code> has a valid description of the 
     * MULTIPLICITY-CONFIG-CLASS enumeration type of the ASR specification. If the combination is unknown
     * or not fitting, {@code false} shall be returned or otherwise {@code true} if valid. 
     * POST-BUILD-SELECTABLE classes and variants are always rejected.
     *
     * @invariant cClass != null;
     * @invariant variant != null;
     * @param cClass to check
     * @param variant to check
     * @return {@code true} if valid, otherwise {@code false}
     */
    @Override
    protected boolean isValidClassOrVariant(final String cClass, final String variant) {
      // Post-build-selectable entries are rejected before the inherited check runs, whatever the
      // superclass would say.
      if ("POST-BUILD-SELECTABLE".equals(cClass) || 
          "VARIANT-POST-BUILD-SELECTABLE".equals(variant)) {
        return false;
      }
      return super.isValidClassOrVariant(cClass, variant);
    }

}
