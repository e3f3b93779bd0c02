/*
 * Does the same conversion as DESTINATION_REF for destination URI references, but the write side
 * asks any node for its attribute with getAttribute. It does not require a schema node and its
 * data attribute. Values become AUTOSAR paths through Helper.getASPathWithCheck when writing, and
 * the ASPath: scheme is added on reading when it is missing.
 */
package lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.DataModelUtility;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

public class DESTINATION_URI_REF implements IValuesHook, IReadValueHook {

    public static final DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook#getValues(lorlara.tresos.datamodel2.data.node.INode, java.lang.String, lorlara.tresos.lib2.util.Restriction, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public CommentedValues getValues(final INode node,
                                     final String attrName,
                                     final Restriction restriction,
                                     final AbstractWriterOptions options,
                                     final OperationStatus status)
                                                                  {
      // With no schema-node check, the lookup works on every node type; a missing attribute writes
      // nothing.
      final IAttribute attribute = node.getAttribute(attrName);
      if (attribute == null) {
        return null;
      }
      final String[] values = DataModelUtility.getValues(attribute, node, status);
      if (values == null) {
        return null;
      }
      final List<String> result = new ArrayList<String>(values.length);
      for (String value : values) {
        // Any null entry or a failure reported by DataModelUtility aborts the whole list with
        // null.
        if ((value == null) || !status.isOk()) {
          return null;
        }
        value = Helper.getASPathWithCheck(value, node, options, status);
        result.add(value);
        if (!status.isOk()) {
          // After a failed path check, the list built so far, including the value just converted,
          // is discarded.
          return null;
        }
      }
      return new CommentedValues(result.toArray(new String[result.size()]));
    }

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook#getValue(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, java.lang.String, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public String getValue(final XMLNode xmlNode, final String defaultValue, final AbstractReaderOptions options,
                           final OperationStatus status)
                                                        {
      // prefix the scheme if it was omitted
      if ((defaultValue != null) && !defaultValue.startsWith("ASPath:")) {
        // Example: /Pkg/Uri is read as ASPath:/Pkg/Uri, while values that already carry the
        // prefix, and null, pass through unchanged.
        return "ASPath:"+defaultValue;
      }
      return defaultValue;
    }

}
