/*
 * Converts the REQUIRES-INDEX attribute of a data-model node to XML content and back. When
 * writing, write calls getValues, which skips absent or default attributes and turns calculated
 * attributes into values or into a comment only. Each value then passes through verifyValue. Back
 * in write, more than one value is rejected and each remaining value is wrapped in a
 * REQUIRES-INDEX element along with the pre- and post-comments. When reading, the parser gets
 * readers for the element's XML attributes from startAttribute, no child reader from startElement,
 * and builds the attribute from the element text in endElement. All problems are reported through
 * the shared OperationStatus instead of being thrown.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  Object implementation of REQUIRES_INDEX.
 *
 */
public class REQUIRES_INDEX implements IGenericReader, IXSDAttributeContainer
{

    /** The instance. */
    public static final REQUIRES_INDEX INSTANCE = new REQUIRES_INDEX();
    /** This is the XML tag to be used. */
    public static final String TAG = "REQUIRES-INDEX";
    /** This is the attribute name to be used. */
    public static final String ATTR_NAME = TAG;
    /** This constant holds the restrictions. */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    /**
     * Maps XML attribute names to their readers; it is filled once by the static block and
     * afterwards only read by startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static
    {
        // S and T are handed to ASParserFactory.IGNORE_ELEMENT, and startAttribute returns null
        // for any other name.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Writes the attribute of the node as XML content.
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {

       // getValues returns null both on error and when there is nothing to write, so the status
       // must be checked before the null result.
       final CommentedValues attrValues = getValues(node, options, status);

       // error occurred
       if (!status.isOk()) {
          return null;
       }

       // A null result with an OK status means the attribute is absent or default, so no element
       // is produced.
       if (attrValues == null) {
          return null;
       }

       // check if max occurence is violated
       if (attrValues.size() > 1) {
          // At most one value is allowed; with two values this adds
          // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and writes nothing.
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
          return null;
       }

       String[] values = attrValues.getValues();

       Content content = new Content();
       // Comments are attached even when there are no values, so a calculated attribute that is
       // shown only as a comment is written as a pre-comment with no element.
       content.addPreComment(attrValues.getPreComment());
       content.addPostComment(attrValues.getPostComment());
       if (values != null) {
          for (String attrValue : values) {
             Content c = new Content(ATTR_NAME, attrValue);
             content.add(c);
          }
       }
       return content;
    }

    /**
     * Returns the verified values of the node's attribute.
     * @param node the node
     * @param options the writer options
     * @param status the status
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
       // the attribute
       final IAttribute attr = node.getAttribute(ATTR_NAME);
       // supress default value
       if ((attr == null) || (attr.isDefault())) {
          // Default values are suppressed, so only explicitly set values reach the XML.
          return null;
       }
       CommentedValues cValues;
       if (attr instanceof IAutomaticAttribute) {
          try {
             // Calculated values are written only when XPath writing is enabled or the node is an
             // IDataNode, and they are evaluated against InvalidNode.get() rather than the node.
             if (options.isWriteXPath()|| (node instanceof IDataNode)) {
                cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
             } else { // do not write values of the calculated attributes, only a comment
                try {
                   // Otherwise the comment holds the node's ASPath with its type removed and the
                   // attribute's text, and a CALCULATED_ATTRIBUTE_WARNING is added.
                   String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                   final CommentedValues comment = new CommentedValues();
                   comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                   status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                   return comment;
                } catch (InvalidOperationException ioex) {
                   status.addStatus(ioex.getStatus());
                   return null;
                }
             }
          } catch (Exception ex) {
             // Any other failure while evaluating a calculated attribute becomes
             // CALCULATED_ATTRIBUTE_ERROR and nothing is written.
             status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
             return null;
          }
       } else { // write node's value
          try {
             // Plain attributes are evaluated with the node itself as the context.
             cValues = new CommentedValues(attr.getValues(node));
          } catch (InvalidOperationException ex) {
             status.addStatus(ex.getStatus());
             return null;
          }
       }

       if (cValues != null) {
          List<String> vValues = new ArrayList<String>();

          String[] values = cValues.getValues();
          if (values != null) {
             for (String value : values) {
                // verify values if validate is set
                if (verifyValue(node, ATTR_NAME, value, options, status)) {
                   vValues.add(value);
                }
                // error occurred
                if (!status.isOk()) {
                   return null;
                }
             }
          }
          // The filtered values replace the originals, so when every value is rejected the result
          // is an empty array, not null.
          cValues.setValues(vValues.toArray(new String[vValues.size()]));
       }
       return cValues;
    }

    /**
     * Checks the value against the restriction if validation is enabled.
     * @param node the node
     * @param attribName the attribute name
     * @param value the value to check
     * @param options the writer options
     * @param status the status
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status)
    {
       // With validation off, every value passes, including ones outside 0|1|true|false.
       if (!options.isValidationEnabled()) {
          return true;
       }

       if (!RESTRICTION.isValid(value)) {
          status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString())); 
          return false;
       }
       
       return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
    {
       return s_attributes.get(attrName);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
    {
       // The element has no child elements to read; its text is handled in endElement.
       return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
       
       if (TAG.equals("")) {
          return null;
       }
       
       try {
          String value = xmlNode.getContent();
          // An empty element yields an attribute holding one empty-string value.
          if (value == null) value = "";
          return (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}));
       }
       catch (InvalidOperationException ex) {
          // A failure to create the attribute is reported through the status, and null is
          // returned.
          status.addStatus(ex.getStatus());
          return null;
       }
    }
}
