/*
 * Extends the inherited reader hook for a module definition so that, once the parent class has
 * built the schema node, a boolean POST_BUILD_VARIANT_USED child schema node is added to it.
 * createPBVariantUsedNode builds that child and reads two facts from the module definition's XML
 * node. The POSTBUILDVARIANTSUPPORT attribute decides whether the child is read-only. The
 * configuration variants decide its implementation configuration class. Each step reports failure
 * through the shared OperationStatus, and any failure makes endElement return null instead of a
 * partly built node.
 */
package lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA_IMPLCONFIG_POSTBUILD_VARIANT_CONVERTER;
import lorlara.tresos.autosar2.parser.generated.nls.AutosarParserNLS;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.BooleanSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.StringSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.converters.BooleanValues;

import java.util.Collections;
import java.util.Set;

public class ECUC_MODULE_DEF extends
                lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF
{
  public static final ECUC_MODULE_DEF INSTANCE = new ECUC_MODULE_DEF();

  protected ECUC_MODULE_DEF()
  {

  }

  @Override
  public Object endElement(Object aOriginal, XMLNode curNode,
                  AbstractReaderOptions readerOptions, OperationStatus status)
  {
    Object result = super.endElement(aOriginal, curNode, readerOptions, status);

    // A failure recorded by the parent class discards its result, so no child is added to a node
    // that failed to build.
    if (!status.isOk())
    {
      return null;
    }

    // Only a node result gets the extra child; any other result is passed back unchanged.
    if (result instanceof INode)
    {
      INode newChild = createPBVariantUsedNode(curNode, status);
      if (!status.isOk())
      {
        return null;
      }

      // Read-only attributes come first and the child is attached last, so a failure while
      // creating it leaves the module node unchanged.
      ADMIN_DATA_IMPLCONFIG_POSTBUILD_VARIANT_CONVERTER.updateAttributesOfPostBuildVariantUsed(
                      curNode, newChild, status);

      ((INode) result).addChild(newChild, status);
      if (!status.isOk())
      {
        return null;
      }
    }

    return result;
  }

  /**
   * Builds the POST_BUILD_VARIANT_USED schema node one attribute at a time and checks status after
   * each set. The first failure returns null with status already failed. A thrown
   * InvalidOperationException is moved into status.
   */
  private INode createPBVariantUsedNode(XMLNode curNode, OperationStatus status)
  {
    try
    {
      BooleanSchemaNode newChild = (BooleanSchemaNode) ASDataModelFactory.INSTANCE
                      .createNode(
                                      "POST_BUILD_VARIANT_USED",
                                      AbstractVariableSchemaNode.class,
                                      IAutosarConstants.TYPE_BOOLEAN);

      // The label is set as a schema attribute, while the tooltip, default and read-only flag go
      // through setDataAttribute.
      IAttribute attrLabel = ASDataModelFactory.INSTANCE
                      .createAttribute(
                                      IAttributeConstants.ATTR_LABEL,
                                      new String[]
                                      { AutosarParserNLS.TXT_PBV_USED_LABEL() });
      newChild.setAttribute(attrLabel, status);
      if (!status.isOk())
      {
        return null;
      }

      IAttribute attrTooltip = ASDataModelFactory.INSTANCE
                      .createAttribute(
                                      IAttributeConstants.ATTR_TOOLTIP,
                                      new String[]
                                      { AutosarParserNLS.TXT_PBV_USED_TOOLTIP() });
      newChild.setDataAttribute(attrTooltip, status);
      if (!status.isOk())
      {
        return null;
      }

      IAttribute attrDesc = ASDataModelFactory.INSTANCE
                      .createAttribute(
                                      IAttributeConstants.ATTR_DESC,
                                      new String[]
                                      { AutosarParserNLS.TXT_PBV_USED_TOOLTIP() });
      newChild.setAttribute(attrDesc, status);
      if (!status.isOk())
      {
        return null;
      }

      IAttribute attrOrigin = ASDataModelFactory.INSTANCE
                      .createAttribute(
                                      IAutosarConstants.ATTR_ORIGIN,
                                      new String[]
                                      { AutosarParserNLS.TXT_PBV_USED_ORIGIN() });
      newChild.setAttribute(attrOrigin, status);
      if (!status.isOk())
      {
        return null;
      }

      // The default is always false, so a configuration that gives no value treats post-build
      // variants as unused.
      IAttribute attrDefault = ASDataModelFactory.INSTANCE
                      .createAttribute(
                                      IAutosarConstants.ATTR_DEFAULT,
                                      new String[]
                                      { BooleanValues.VALUE_ATTRIBUTE_VALUE_FALSE });
      newChild.setDataAttribute(attrDefault, status);
      if (!status.isOk())
      {
        return null;
      }

      // The value is read-only unless the module allows post-build variants. For example, if
      // POSTBUILDVARIANTSUPPORT is false or absent, bReadonly is true.
      boolean bReadonly = !isPostBuildVariantSupport(curNode);
      IAttribute attrReadonly = ASDataModelFactory.INSTANCE
                      .createAttribute(
                                      IAttributeConstants.ATTR_READONLY,
                                      new String[]
                                      { BooleanValues.fromBoolean(bReadonly,
                                                      false) });
      newChild.setDataAttribute(attrReadonly, status);
      if (!status.isOk())
      {
        return null;
      }

      IAttribute attrPBVariantValue = ASDataModelFactory.INSTANCE
                      .createAttribute(
                                      "POSTBUILDVARIANTVALUE",
                                      new String[]
                                      { BooleanValues.VALUE_ATTRIBUTE_VALUE_FALSE });
      newChild.setAttribute(attrPBVariantValue, status);
      if (!status.isOk())
      {
        return null;
      }

      // With no variants, the implementation configuration class attribute is left off entirely.
      Set<ImplConfigClassAttribute.ConfigVariant> configVariants = getSupportedConfigVariants(curNode);
      if (!configVariants.isEmpty())
      {
        ImplConfigClassAttribute icc = (ImplConfigClassAttribute) ASDataModelFactory.INSTANCE
                        .createAttribute(
                                        IAutosarConstants.ATTR_IMPLEMENTATIONCONFIGCLASS,
                                        "IMPLEMENTATIONCONFIGCLASS");
        // Each variant is mapped to the PreCompile class, so the value can only be changed before
        // compile time in every variant. For example, two variants give two PreCompile entries.
        for (ImplConfigClassAttribute.ConfigVariant cv : configVariants)
        {
          icc.addClassAndVariant(cv, ImplConfigClassAttribute.ConfigClass.PreCompile,
                          ImplConfigClassAttribute.ConfigClass.TYPE.VALUE, status);
          if (!status.isOk())
          {
            return null;
          }
        }
        newChild.setAttribute(icc, status);
        if (!status.isOk())
        {
          return null;
        }
      }

      return newChild;
    }
    catch (InvalidOperationException ex)
    {
      // The exception's status is merged into the caller's status, so endElement sees the failure
      // and returns null.
      status.addStatus(ex.getStatus(), ex);
      return null;
    }
  }

  /**
   * Only the first string child named by NAME_CONFIG_VARIANT is checked. If that child has no
   * implementation configuration class attribute, an empty set is returned even when later
   * children carry the same name.
   */
  private Set<ImplConfigClassAttribute.ConfigVariant> getSupportedConfigVariants(XMLNode moduleDefNode)
  {
    for (StringSchemaNode node : moduleDefNode
                    .getChilds(StringSchemaNode.class))
    {
      if (IAutosarConstants.NAME_CONFIG_VARIANT.equals(node.getName()))
      {
        ImplConfigClassAttribute implCC = (ImplConfigClassAttribute) node
                        .getAttribute(ImplConfigClassAttribute.NAME);

        if (implCC == null)
        {
          return Collections.emptySet();
        }
        else
        {
          return implCC.getVariants();
        }
      }
    }

    return Collections.emptySet();
  }

  private boolean isPostBuildVariantSupport(XMLNode moduleDefNode)
                  throws InvalidOperationException
  {
    // The first attribute child named POSTBUILDVARIANTSUPPORT decides the result, and it is read
    // as a boolean. Without such an attribute the result is false. A value that cannot be
    // converted throws InvalidOperationException, which the caller turns into a failed status.
    for (IAttribute attr : moduleDefNode.getChilds(IAttribute.class))
    {
      if ("POSTBUILDVARIANTSUPPORT".equals(attr
                      .getName()))
      {
        return attr.getValueAsBoolean(null);
      }
    }
    return false;
  }

}
