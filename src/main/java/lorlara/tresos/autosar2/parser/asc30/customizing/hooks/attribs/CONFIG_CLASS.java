/*
 * Writer hook that produces the implementation config class value for a node. It reads the node's
 * implementation config class attribute, or computes the default variant when none is stored. It
 * then returns the name of the first config class found across the attribute's types, converted to
 * XML syntax. Default attributes, failed status and empty results all yield null, meaning nothing
 * is written.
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

public class CONFIG_CLASS implements IValuesHook, IAutosarConstants
{

  public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();

  protected CONFIG_CLASS()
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
    // A stored attribute flagged as default is suppressed, so only explicitly set classes reach
    // the output.
    if (attr != null && attr.isDefault()) {
      // do not write default values
      return null;
    }

    ImplConfigClassAttribute gen = null;
    if (attr instanceof ImplConfigClassAttribute) {
      gen = (ImplConfigClassAttribute) attr;

    } else { // maybe calculated
      // Reached when the attribute is null or of another type; the calculated default is used, and
      // any error it records in status aborts the write.
      gen = IMPLEMENTATION_CONFIG_CLASS.getDefaultImplConfClassVariant(node, status);

      if (!status.isOk()) {
        return null;
      }
    }

    if (gen == null) {
      return null;
    }

    // take first configClass entry we can get
    Iterator iterator;
    // Types are scanned in the order getTypes returns them; the first type with at least one value
    // pair decides the result, and the config class is taken from that map's values.
    for (ImplConfigClassAttribute.ConfigClass.TYPE type : gen.getTypes()) {
      iterator = gen.getValuePairs(type).values().iterator();
      if (iterator.hasNext()) {
        final ImplConfigClassAttribute.ConfigClass c = (ImplConfigClassAttribute.ConfigClass) iterator.next();

        // convert specification to xml syntax
        final String cClass =
            ASAttribHelper.convertSpecToXml(c.name(), options.getContentType(), status);
        if (status.isOk() && cClass != null) {
          return new CommentedValues(cClass);

        }
        // A failed conversion returns null immediately, without trying later types.
        return null;
      }
    }

    // Reached only when every type has an empty value-pair map.
    return null;
  }

}
