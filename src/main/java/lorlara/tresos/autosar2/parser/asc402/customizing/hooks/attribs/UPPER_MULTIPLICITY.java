/*
 * Writes UPPER-MULTIPLICITY from the node's computed maximum, leaving an infinite maximum to
 * UPPER_MULTIPLICITY_INFINITE.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

public class UPPER_MULTIPLICITY extends AbstractMultiplicity {
  public static final UPPER_MULTIPLICITY INSTANCE = new UPPER_MULTIPLICITY();

  protected UPPER_MULTIPLICITY() {
    super();
  }

  public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status) {
    if (node == null)
      return null;
    CommentedValues ret = new CommentedValues();
    String max = getMaxFromNode(node, options, status);
    // An empty result means no value is written. This happens for 1..1 when defaults are not
    // written, and for "*". A null node gives null instead. Any other maximum, for example "5", is
    // written with calculated min/max comments.
    if ("1".equals(max) &&"1".equals(getMinFromNode(node, options, status)) && !options.isWriteDefaults())
      return ret; // default value 1 - do not write
    else if ("*".equals(max))
      return ret; // write nothing for infinity
    else {
      ret.addValue(max);
      // The comments helper may return a different object, so its result replaces ret.
      ret = addCalculatedCommentsMinMax(node, ret, ATTR_MAX, options, status);
      return ret;
    }
  }

}
