/*
 * Converts the API-SERVICE-PREFIX element between a node attribute in the data model and XML
 * content. Writing runs from write to getValues and then to verifyValue. getValues reads the
 * node's attribute and resolves its values, except for a calculated attribute that cannot be
 * emitted directly, for which it returns only an explanatory comment. verifyValue filters the
 * values against RESTRICTION, and write then allows at most one value and wraps each value in a
 * Content element. Reading uses the parser callbacks: startAttribute ignores the S, T and
 * NAME-PATTERN XML attributes, startElement accepts no children, and endElement turns the element
 * text into an attribute. Failures are recorded in the caller's OperationStatus, and a status that
 * is not OK ends processing with null.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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

public class API_SERVICE_PREFIX implements IGenericReader, IXSDAttributeContainer
{
  public static final API_SERVICE_PREFIX INSTANCE = new API_SERVICE_PREFIX();
  public static final String TAG = "API-SERVICE-PREFIX";
  public static final String ATTR_NAME = TAG;
  /**
   * The pattern allows a letter or underscore followed by letters, digits or underscores; by that
   * pattern Can_ fits and 1Can does not.
   */
  public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z_][a-zA-Z0-9_]*", -1);

  /**
   * The lookup table for startAttribute: the three known XML attribute names map to the ignoring
   * reader, and any other name finds nothing.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
  };

  public static Content write(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues attrValues = getValues(node, options, status);
    if (!status.isOk())
      return null; // Something exceptional happened, which is not recoverable
    if (attrValues == null)
      return null;

    // The element may occur only once, so two or more values add a max-occurrence status and
    // nothing is written.
    if (attrValues.size() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    String[] values = attrValues.getValues();

    Content content = new Content();
    // Comments are copied before the values are looked at, so a comment-only result that passes
    // the size check still produces Content.
    content.addPreComment(attrValues.getPreComment());
    content.addPostComment(attrValues.getPostComment());

    if (values != null)
    {
      for (String attrValue : values)
      {
        Content attr = new Content(TAG, attrValue);
        content.add(attr);
      }
    }

    return content;
  }

  public static CommentedValues getValues(INode node, WriterOptions options,
      OperationStatus status)
  {
    IAttribute attr = node.getAttribute(TAG);
    // A missing or default attribute is not written at all.
    if (attr == null || attr.isDefault())
      return null;

    CommentedValues cValues;
    // A calculated attribute is evaluated with InvalidNode.get() as its context instead of the
    // node itself; any exception from that evaluation becomes a calculated-attribute error.
    if (attr instanceof IAutomaticAttribute)
    {
      try {
        // if we can't write the XPath, we need to calculate it and add a comment
        if (options.isWriteXPath() || node instanceof IDataNode)
          cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
        else
        {
          try
          {
            // Builds a pre-comment of the form " @Calculated <path>: <attribute>" from the node's
            // ASPath without type, and adds a warning; a failed path lookup is reported with its
            // own status instead.
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            CommentedValues comment = new CommentedValues(); // create new comment
            comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(TAG, node));
            return comment; // we return, and do NOT continue to verify the comment
          }
          catch (InvalidOperationException ioex)
          {
            status.addStatus(ioex.getStatus());
            return null; // Return something exceptional happened, which is not recoverable
          }
        }
      }
      catch (Exception ex)
      {
        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(TAG, node));
        return null; // Something exceptional happened, which is not recoverable
      }
    }
    else
    {
      try {
        // A plain attribute is resolved against the node itself; a resolution failure is recorded
        // and nothing is returned.
        cValues = new CommentedValues(attr.getValues(node));
      } catch (InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;
      }
    }

    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values)
        {
          // Values that break the restriction are dropped, so an input of a1 and 1a keeps only a1
          // when validation is on and the status stays OK.
          if (verifyValue(node, TAG, value, options, status))
          {
            verifiedValues.add(value);
          }
          if (!status.isOk())
            return null;  // Something exceptional happened, which is not recoverable
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value,
      AbstractWriterOptions options, OperationStatus status)
  {
    // With validation disabled, every value is accepted unchecked.
    if (!options.isValidationEnabled())
      return true;

    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
                                                                  RESTRICTION.toString()));
      return false;
    }

    return true;
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // Returns the ignoring reader for S, T and NAME-PATTERN and null for every other attribute
    // name.
    return s_attributes.get(attrName);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    // This element has no child elements to read, so every nested start is refused.
    return null;
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    Object ret;
    if ("".equals(TAG))
    {
      ret = null;
    }
    else
    {
      try {
        // Missing text becomes an empty string, so an empty element still yields an attribute
        // holding one empty value.
        String value = xmlNode.getContent();
        if (value == null) {
          value = "";
        }
        ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(TAG,
            new String[] { value });
      } catch (InvalidOperationException ex) {
        // A factory failure is recorded, and the element contributes no attribute.
        status.addStatus(ex.getStatus());
        return null;
      }
    }

    return ret;
  }
}
