/*
 * A single shared hook that handles the supported-config-variants element in both directions of
 * schema handling. On writing, getNodesFromParent returns the parent's depth-one children that are
 * variable enum parameter defs. If there are none, it builds an enum parameter def whose range
 * holds only "VARIANT-PRE-COMPILE". On reading, getNodeName renames the parsed node to
 * NAME_CONFIG_VARIANT, and endElement then gives it a label, a default taken from the first range
 * entry and, for several variants, a pre-compile class mapping per variant. Failures are recorded
 * in the passed OperationStatus instead of being thrown.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.INodeNameHook;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IGetNodesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigClass;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute.ConfigVariant;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.operationstatus.VariantOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

public class SUPPORTED_CONFIG_VARIANTS implements IGetNodesHook, INodeNameHook, IParsedPostHook,IAutosarConstants {
  /**
   * The private constructor leaves this as the only instance, and the class has no fields, so no
   * state carries between calls.
   */
  public static final SUPPORTED_CONFIG_VARIANTS INSTANCE = new SUPPORTED_CONFIG_VARIANTS();

  private SUPPORTED_CONFIG_VARIANTS() {
  }

  @Override
  public List<INode> getNodesFromParent(INode parent, Class<? extends INode> nodeClass, String nodeType, AbstractWriterOptions options, OperationStatus status) {
    List<INode> nodes = new ArrayList<INode>();
    try {
      // --- use existing variable parameters def
      for(INode vParam : parent.getChilds(1)) {
        // A child counts only when it is both a variable schema node and an enum parameter def. If
        // any are found they are returned as they are, and no dummy is built.
        if(vParam instanceof AbstractVariableSchemaNode && TYPE_ENUM_PARAM_DEF.equals(vParam.getNodeType())) {
          nodes.add(vParam);
        }
      }
      if(nodes.size() != 0) {
        return nodes;
      }
      // --- create dummy enum parameter def
      ISchemaNode dummyNode = (ISchemaNode) parent.getFactory().createNode(null, AbstractVariableSchemaNode.class, TYPE_ENUM_PARAM_DEF);
      dummyNode.setDataAttribute(ATTR_RANGE, new String[] {"VARIANT-PRE-COMPILE"}, status);
      // If setting the range failed, an empty list is returned and the error stays in status.
      if(status.isOk()) {
        nodes.add(dummyNode);
      }
      return nodes;
    } catch(InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return nodes;
    }
  }
  @Override
  public String getNodeName(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return NAME_CONFIG_VARIANT;
  }
  @Override
  public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) { 
    if(createdObject instanceof ISchemaNode) {
      ISchemaNode sNode = (ISchemaNode) createdObject;
      // --- set label and default
      sNode.setAttribute(IAttributeConstants.ATTR_LABEL, new String[]{"Config Variant"}, status);
      if(!status.isOk()) {
        return;
      }
      // An existing default is kept. Otherwise the first range entry is used: a range
      // {"VARIANT-PRE-COMPILE", "VARIANT-POST-BUILD"} yields default "VARIANT-PRE-COMPILE". A
      // missing or empty range, or an empty first entry, leaves no default.
      if(!sNode.hasAttribute(IAttributeConstants.ATTR_DEFAULT)) {
        try {
          String[] range = sNode.getDataAttributeValueAsStringArray(IAttributeConstants.ATTR_RANGE);
          if(range != null && range.length > 0 && !"".equals(range[0])) {
            sNode.setDataAttribute(IAttributeConstants.ATTR_DEFAULT, new String[]{range[0]}, status);
          }
        } catch(InvalidOperationException ex) {
          status.addStatus(ex.getStatus());
          return;
        }
      }
      try {
        String[] variantStrings = sNode.getDataAttributeValueAsStringArray(IAttributeConstants.ATTR_RANGE);
        ConfigVariant[] variants = ConfigVariant.getFromStrings(variantStrings);
        // A single variant gets no implementation-config-class attribute; only two or more do.
        if(variants.length > 1) {
          IAttribute attrImplConfClass = ASDataModelFactory.INSTANCE.createAttribute(IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS, "IMPLEMENTATIONCONFIGCLASS"); 
          sNode.setAttribute(attrImplConfClass, status);
          if(!status.isOk()) {
            return;
          }
          ImplConfigClassAttribute implementConfigClass = (ImplConfigClassAttribute) attrImplConfClass;
          for(ConfigVariant variant: variants) {
            // -- add pre compile config for all variants
            ConfigClass existing = implementConfigClass.addClassAndVariant(variant, ConfigClass.PreCompile, ConfigClass.TYPE.BOTH, status);
            if(!status.isOk()) {
              return;
            }
            if(existing != null) {
              status.addStatus(VariantOperationStatus.DUPLICATE_CLASS_MAPPING(variant.name(), ConfigClass.PreCompile.toString()));
            }
          }
        }
      } catch(InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return;
      }
    }
  }
}
