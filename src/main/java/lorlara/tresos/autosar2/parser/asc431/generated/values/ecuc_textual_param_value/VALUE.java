/*
 * Reads and writes the VALUE element of a textual parameter value. On output, write asks
 * getNodesFromParent for the parent node and hands it to doWrite. doWrite gets the text from
 * getValue, which delegates to the asc403 VALUE hook and then checks it with verifyValue. Every
 * step stops at the first failed status. On input, endElement stores the element text as the VALUE
 * attribute of the parent XMLNode, and startAttribute skips the listed attributes.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.values.ecuc_textual_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to read and write element(s) with tag name(s): 'VALUE'.
 */

@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer
{
 
  /**
   * Singleton pattern
   */
  public static final VALUE INSTANCE = new VALUE();

  /**
   * Serves as the element name of written Content, as the attribute key on the parent XMLNode when
   * reading, and as the tag named in the max-occurrence error.
   */
  public static final String TAG = "VALUE";

  public static final Restriction RESTRICTION = new Restriction("", "", -1);

  /**
   * Lookup table for startAttribute: "S", "T" and "space" map to IGNORE_ELEMENT, so their values
   * are skipped, and any other name gets null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("space", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Class constructor.
   */
  protected VALUE() 
  {
  }

  /**
   * Returns null when any step fails the status, and also when no node yields a non-empty entry,
   * so callers must check both the status and the result.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }

    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }

      // Content is created lazily, so that a run with only null or empty entries returns null
      // rather than an empty container.
      if (entry != null && !entry.isEmpty())
      {
        if (content == null)
        {
          content = new Content();
        }
        content.add(entry);
      }
    }

    // The element may occur at most once, so a combined content longer than one records
    // VIOLATED_MAX_OCCURENCE_ATTRIBUTE against the parent and writes nothing.
    if (content != null
      && content.length() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }

    return content;
	}

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    // The one-element array makes the loop inspect only the parent itself, so the result holds at
    // most that one node.
    for (INode child : new INode[]{parent})
    {
      if (shallWrite(child, options, status))
      {
        children.add(child);
      }

      if (!status.isOk())
      {
        return children;
      }
    }

    return children;
  }

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // No filtering is done, so the parent always passes.
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    int desiredIndex = -1;
    Content content = new Content(VALUE.TAG, desiredIndex);

    CommentedValue value = getValue(node, options, status);
    if (!status.isOk())
    {
      return null;
    }

    // In spec-conform mode a missing value or missing text becomes "", so that a text value is
    // always set on the content.
    if (options.isSpecConform())
    {
      if (value == null)
      {
        value = new CommentedValue("");
      }
      else if (value.getValue() == null)
      {
        value.setValue("");
      }
    }

    if (value != null)
    {
      content.setValue(value.getValue());
    }

    // Returning null for empty content lets write skip the entry.
    return content.isEmpty() ? null : content;
  }

  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValue value = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE.getValue(node, options, status);
    if (!status.isOk())
    {
      return null;
    }

    // The node's own name is reported as the attribute name in any restriction violation.
    VALUE.verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
    if (!status.isOk())
    {
      return null;
    }

    return value;
  }

  /**
   * Null values and disabled validation both pass silently. A failure only adds to the status and
   * does not throw, so callers must check status.isOk().
   */
  public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
  {
    if (value == null)
    {
      return;
    }

    if (!options.isValidationEnabled())
    {
      return;
    }

    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
    }
  }

  /**
	 * Called if a start element was found.
	 * @return reader to handle child element. null stops.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
        // VALUE carries only text content, so no child element gets a reader.
        return null;
	}

	/**
	 * Called if a element end was found.
	 * @param parser the XML parser.
	 * @param xmlNode current element (on xml source) which end now.
   * @return always null.
	 */
	@Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
    String val = xmlNode.getContent();    
    // set the element content as 'VALUE' attribute of the parent;
    // a second value for the same parent is reported as duplicate
    if (xmlNode.getParent().hasAttribute(VALUE.TAG))
    {
      // The first value read for a parent is kept. A later one is only reported, and no node is
      // passed to the status.
      status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
      return null;
    }
    
    if (val == null)
    {
      // Null text is stored as "", so the attribute still exists and hasAttribute still catches a
      // second VALUE even after an empty element.
      val = "";
    }

    xmlNode.getParent().setAttribute(VALUE.TAG, val);

    return null;
	}

	/**
	 * Called if a attribute was found.
	 * @return reader to handle the attribute. null stops.
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

}
