/*
 * Definition hook for ECUC string parameters that reuses AbstractLabelTypes and switches its
 * label-type behaviour on.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.AbstractLabelTypes;

/**
 * This class represents a <code>&lt;ECUC_STRING_PARAM_DEF&gt;</code> node.
 * 
 */
public class ECUC_STRING_PARAM_DEF extends AbstractLabelTypes {

   public static final ECUC_STRING_PARAM_DEF INSTANCE = new ECUC_STRING_PARAM_DEF();


   protected ECUC_STRING_PARAM_DEF() {
   }


   @Override
   protected boolean isLabelType() {
      return true;
   }

}
