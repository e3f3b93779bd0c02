/*
 * Writer hook that produces the config variant value for a node. It follows the same steps as the
 * CONFIG_CLASS hook: skip default attributes, else use the stored ImplConfigClassAttribute or the
 * calculated default variant. The difference is that the result comes from the key of the first
 * value pair found, not its value. That key's name is converted to XML syntax. Null is returned
 * whenever nothing should be written or status reports an error.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.asc.parser.ASAttribHelper;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.Iterator;

public final class CONFIG_VARIANT implements IValuesHook, IAutosarConstants
{

  public static final CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();

  private CONFIG_VARIANT()
  {
    super();
  }

  /**
   * @see lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook#getValues(lorlara.tresos.datamodel2.data.node.INode, java.lang.String, lorlara.tresos.lib2.util.Restriction, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public CommentedValues getValues(final INode node, final String attrName,
      final Restriction restriction, final AbstractWriterOptions options,
      final OperationStatus status)
  {
    final IAttribute attr = node.getAttribute(ATTR_IMPLEMENTATIONCONFIGCLASS);
    // Default attributes produce null so the variant is omitted from the output.
    if (attr != null && attr.isDefault()) {
      // do not write default values
      return null;
    }

    ImplConfigClassAttribute gen = null;
    if (attr instanceof ImplConfigClassAttribute) {
      gen = (ImplConfigClassAttribute) attr;

    } else { // maybe calculated
      // Fallback for a missing or differently typed attribute; an error reported into status stops
      // the write.
      gen = IMPLEMENTATION_CONFIG_CLASS.getDefaultImplConfClassVariant(node, status);
      if (!status.isOk()) {
        return null;
      }
    }

    if (gen == null) {
      return null;
    }

    // take first config variant entry we can get
    Iterator iterator;
    for (ImplConfigClassAttribute.ConfigClass.TYPE type : gen.getTypes()) {
      // Keys of the value-pair map are the config variants, which is why keySet is read here while
      // CONFIG_CLASS reads values.
      iterator = gen.getValuePairs(type).keySet().iterator();
      if (iterator.hasNext()) {
        final ImplConfigClassAttribute.ConfigVariant c = (ImplConfigClassAttribute.ConfigVariant) iterator.next();

        // convert specification to xml syntax
        final String variant =
            ASAttribHelper.convertSpecToXml(c.name(), options.getContentType(), status);
        if (status.isOk() && variant != null) {
          return new CommentedValues(variant);

        }
        // Conversion failure or a null result ends the search at the first non-empty type.
        return null;
      }
    }

    // Only reached if no type holds any value pair.
    return null;
  }

}
