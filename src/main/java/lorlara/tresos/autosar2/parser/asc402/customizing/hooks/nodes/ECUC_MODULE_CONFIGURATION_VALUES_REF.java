/*
 * Singleton hook for ECUC module configuration value references that reuses the inherited
 * MODULE_REF value reading and adds the IWriteGetNodesFromParentNoChild writer interface.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.writer.IWriteGetNodesFromParentNoChild;

public class ECUC_MODULE_CONFIGURATION_VALUES_REF extends MODULE_REF
      implements IWriteGetNodesFromParentNoChild {

   public static final ECUC_MODULE_CONFIGURATION_VALUES_REF INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF();

}
