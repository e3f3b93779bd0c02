package lorlara.tresos.autosar2.parser.asc440.customizing.hooks.attribs.dest;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.utility.internal.ASUtilityInternal;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.HashMap;
import java.util.Map;

/**
 * This type is used for ECUC references.
 * <ul>
 * 	<li>ECUC-ABSTRACT-REFERENCE-DEF</li>
 * 	<li>ECUC-CHOICE-REFERENCE-DEF</li>
 * 	<li>ECUC-FOREIGN-REFERENCE-DEF</li>
 * 	<li>ECUC-INSTANCE-REFERENCE-DEF</li>
 * 	<li>ECUC-REFERENCE-DEF</li>
 * </ul>
 */
public class DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF implements IValuesHook, IAutosarConstants
{
  /**
   * Singleton pattern to singleton class.
   */
  public static final DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF INSTANCE = new DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF();
  
  /**
   * Label suffix to convert schema node type to reference type.
   */
  private static final String LABEL_SUFFIX = "_LABEL";
  
  /**
   * ECUC reference dest
   */
  private static final String DEST_DEFAULT = "ECUC-ABSTRACT-REFERENCE-DEF";
  
  /**
   * Map of all schema node types from 'Reference-Definition' group to map it to their dest attribute.
   */
  private static Map<String, String> s_dests = new HashMap<String, String>();
  static
  {
    s_dests.put(TYPE_CHOICE_REFERENCE_DEF, "ECUC-CHOICE-REFERENCE-DEF");
    s_dests.put(TYPE_FOREIGN_REFERENCE_DEF, "ECUC-FOREIGN-REFERENCE-DEF");

    s_dests.put(TYPE_INSTANCE_REFERENCE_DEF, "ECUC-INSTANCE-REFERENCE-DEF");
    s_dests.put(TYPE_REFERENCE_DEF, "ECUC-REFERENCE-DEF");
    s_dests.put(TYPE_SYMBOLIC_NAME_REFERENCE_DEF, "ECUC-REFERENCE-DEF");
  }
  
  /**
   * Singleton pattern to hide constructor.
   */
  private DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF()
  {
    // no implementation needed   
  }
  
  @Override
  public CommentedValues getValues(INode node, String attrName,
      Restriction restriction, AbstractWriterOptions options,
      OperationStatus status) 
  {
    // The cast assumes the hook is only called for data nodes.
    ISchemaNode bindTarget = ASUtilityInternal.getBindTarget((IDataNode) node, options.getSchemaModel(), status);
    
    String ret = DEST_DEFAULT;
    
    // Fall back to the node's own type if there is no bind target.
    String type = bindTarget != null ? bindTarget.getNodeType() : node.getNodeType();
    
    // Remove label suffix to get the plain reference type
    if (type.endsWith(LABEL_SUFFIX))
    {
      type = type.substring(0, type.length() - LABEL_SUFFIX.length());
    }
    
    // Symbolic name references are written with the plain reference dest; any type missing from
    // the map falls back to the abstract dest.
    ret = s_dests.get(type);
    
    if (ret == null)
    {
      ret = DEST_DEFAULT;
    }
    
    return new CommentedValues(ret);
  }
  
}
