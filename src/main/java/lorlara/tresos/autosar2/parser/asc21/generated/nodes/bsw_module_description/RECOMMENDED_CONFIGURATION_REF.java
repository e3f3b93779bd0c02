/*
 * Converts between reference nodes of type RECOMMENDED_CONFIGURATION and the
 * RECOMMENDED-CONFIGURATION-REF element. For writing, write gathers nodes through
 * getNodesFromParent and shallWrite. doWrite then combines the optional DEST attribute from
 * getXSDAttributes with the value from getValue, which reads the value through the asc20 hook of
 * the same name and validates it against RESTRICTION. For reading, startAttribute hands DEST to
 * the reader registered in s_attributes. endElement builds the node from the NAME and TYPE
 * attributes and from the value the asc20 hook returns. Every step shares one OperationStatus and
 * returns early once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.bsw_module_description;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.bsw_module_description.recommended_configuration_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class RECOMMENDED_CONFIGURATION_REF
  implements IGenericReader, IXSDAttributeContainer
{
  public static final RECOMMENDED_CONFIGURATION_REF INSTANCE = new RECOMMENDED_CONFIGURATION_REF();
  public static final String TAG = "RECOMMENDED-CONFIGURATION-REF";
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  public static final String TYPE = "RECOMMENDED_CONFIGURATION";
  /**
   * Path pattern of slash-led segments, each a letter followed by at most 1024 letters, digits or
   * underscores, as in /Ecu/Com_1.
   */
  public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  /**
   * Attribute name to reader lookup used by startAttribute; the static initializer fills it with
   * DEST alone.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  protected RECOMMENDED_CONFIGURATION_REF()
  {
  }

  /**
   * Yields null on a failed status, when no child produces content, or when more than one child
   * does. In the last case it records VIOLATED_MAX_OCCURENCE_ATTRIBUTE against aParent.
   */
  public static Content write(INode aParent, WriterOptions aOptions, OperationStatus aStatus) {
    Content ret = null;
    List children = getNodesFromParent(aParent, aOptions, aStatus);
    if (!aStatus.isOk())
      return null;
    for (Iterator it = children.iterator(); it.hasNext(); ) { INode child = (INode)it.next();
      Content content = doWrite(child, aOptions, aStatus);
      if (!aStatus.isOk())
        return null;
      // Null or empty results do not count toward the one-element limit.
      if ((content == null) || (content.isEmpty()))
        continue;
      // The container is created lazily, so an empty parent returns null rather than empty
      // Content.
      if (ret == null)
        ret = new Content();
      ret.add(content); }

    if ((ret != null) && (ret.length() > 1)) {
      aStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("RECOMMENDED-CONFIGURATION-REF", 1, aParent));

      return null;
    }

    return ret;
  }

  /**
   * Recurses into list nodes so their members appear flat in the result, and skips children that
   * shouldBeWritten rejects. Any other child is kept only when shallWrite accepts it. Includes all
   * variants when the writer options request it. Returns the partial list on failure, so callers
   * must check the status.
   */
  public static List<INode> getNodesFromParent(INode aParent, WriterOptions aOptions, OperationStatus aStatus) {
    List ret = new ArrayList();
    for (INode child : Helper.getChildren(aParent, aOptions.getAscWriterOptions().isWriteAllVariants(), aStatus)) {
      if (!aStatus.isOk()) return ret;
      if (!aOptions.shouldBeWritten(child)) continue;
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
      {
        ret.addAll(getNodesFromParent(child, aOptions, aStatus));
        if (!aStatus.isOk()) return ret;
      }
      else {
        if (shallWrite(child, aOptions, aStatus))
          ret.add(child);
        if (!aStatus.isOk()) return ret;
      }
    }
    return ret;
  }

  public static boolean shallWrite(INode aNode, WriterOptions aOptions, OperationStatus aStatus) {
    // Requires both the ReferenceDataNode class and the RECOMMENDED_CONFIGURATION node type.
    return ((aNode instanceof ReferenceDataNode)) && ("RECOMMENDED_CONFIGURATION".equals(aNode.getNodeType()));
  }

  /**
   * Sets the DEST attribute before the value. The only value check is RESTRICTION, applied in
   * getValue.
   */
  public static Content doWrite(INode aNode, WriterOptions aOptions, OperationStatus aStatus) {
    Content content = new Content(TAG, -1);

    // aValue is passed as null, since getXSDAttributes reads only the node.
    Map dest = getXSDAttributes(aNode, null, aOptions, aStatus);
    if (!aStatus.isOk()) return null;
    content.setAttributes(dest);

    CommentedValue value = getValue(aNode, aOptions, aStatus);
    if (!aStatus.isOk()) return null;
    if (value != null) {
      content.setValue(value.getValue());
    }

    return !content.isEmpty() ? content : null;
  }

  public static CommentedValue getValue(INode aNode, WriterOptions aOptions, OperationStatus aStatus) {
    // The asc20 hook supplies the value, so both versions format it alike. A null result bypasses
    // verification and is returned as null.
    CommentedValue ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.RECOMMENDED_CONFIGURATION_REF.INSTANCE.getValue(aNode, aOptions, aStatus);
    if (!aStatus.isOk()) return null;

    verifyValue(aNode, aNode.getName(), ret != null ? ret.getValue() : null, aOptions, aStatus);
    if (!aStatus.isOk()) return null;

    return ret;
  }

  /**
   * Skips the check for a null value or when validation is disabled. A mismatch adds
   * VIOLATED_RESTRICTION with the value and the restriction text. Nothing is returned, so callers
   * must check the status.
   */
  public static void verifyValue(INode aNode, String aName, String aValue, WriterOptions aOptions, OperationStatus aStatus)
  {
    if (aValue == null)
      return;
    if (!aOptions.isValidationEnabled()) {
      return;
    }
    if (!RESTRICTION.isValid(aValue))
    {
      aStatus.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(aNode, aName, aValue, RESTRICTION.toString()));
    }
  }

  /**
   * Keeps insertion order. No DEST value gives an empty map and one value gives a DEST entry. Two
   * or more values record a max-occurrence violation and return the map still empty.
   */
  public static Map<String, String> getXSDAttributes(INode aNode, String aValue, WriterOptions aOptions, OperationStatus aStatus)
  {
    Map ret = new LinkedHashMap();
    CommentedValues dest = DEST.getValues(aNode, aOptions, aStatus);
    if (!aStatus.isOk()) return ret;
    if ((dest != null) && (dest.size() > 0)) {
      if (dest.size() > 1) {
        aStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, aNode)); return ret;
      }

      ret.put("DEST", dest.getValues()[0]);
    }

    return ret;
  }

  public IGenericReader startElement(XMLNode aXMLNode, AbstractReaderOptions aOptions, OperationStatus aStatus)
  {
    return null;
  }

  /**
   * Returns the DEST reader for "DEST" and null for any other attribute name.
   */
  public IXSDAttributeReader startAttribute(String aName, XMLNode aXMLNode, AbstractReaderOptions aOptions, OperationStatus aStatus)
  {
    return s_attributes.get(aName);
  }

  public Object endElement(IXMLParser parser, XMLNode aXMLNode, AbstractReaderOptions aOptions, OperationStatus aStatus)
  {
    Object ret = null;

    // Without a NAME attribute, the node name stays null.
    String nodeName = null;
    if (aXMLNode.hasAttribute("NAME")) {
      nodeName = aXMLNode.getAttribute("NAME");
    }
    INode newNode;
    try
    {
      // Falls back to RECOMMENDED_CONFIGURATION when the TYPE attribute is absent.
      String type = aXMLNode.getAttribute("TYPE");
      if (type == null) {
        type = "RECOMMENDED_CONFIGURATION";
      }
      newNode = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, type);

      if ((newNode instanceof IValueNode)) {
        String attributeValue = null;
        // Prefers the VALUE attribute over element text.
        if (aXMLNode.hasAttribute("VALUE")) {
          attributeValue = aXMLNode.getAttribute("VALUE");
        } else {
          attributeValue = aXMLNode.getContent();
        }

        // The asc20 hook may rewrite the raw value or return null; in the null case the node keeps
        // no value.
        attributeValue = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.RECOMMENDED_CONFIGURATION_REF.INSTANCE.getValue(aXMLNode, attributeValue, aOptions, aStatus);
        if (!aStatus.isOk()) return null;
        if (attributeValue != null) {
          ((IValueNode)newNode).setValue(attributeValue, 1024, aStatus);
          if (!aStatus.isOk()) return null;
        }
      }
    }
    catch (InvalidOperationException e)
    {
      aStatus.addStatus(e.getStatus());
      return null;
    }

    ret = newNode;
    return ret;
  }

  /**
   * Fills the attribute table with DEST as its only reader, for startAttribute to look up.
   */
  static
  {
    s_attributes = new HashMap(2);

    s_attributes.put("DEST", DEST.INSTANCE);
  }
}
