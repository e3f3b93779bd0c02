/*
 * Maps the TARGET-REF XML element to and from a ReferenceDataNode, with the same path pattern and
 * attribute names as CONTEXT_ELEMENT_REF but with node lookup, naming and value conversion
 * delegated to the VALUE_REF_INSTANCE hook. When writing, write takes candidates from
 * getNodesFromParent, builds one element per node through doWrite, getXSDAttributes and getValue,
 * and rejects the result if more than one element comes out. When reading, startAttribute resolves
 * attribute readers from the static s_attributes table, and endElement builds the node with a name
 * and value supplied by the hook. Every step reports into the shared OperationStatus and aborts
 * once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF_INSTANCE;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.any_instance_ref.target_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike CONTEXT_ELEMENT_REF, it does not implement IParentParsedHook.
 */
@Customized
public class TARGET_REF
  implements
    IGenericReader,
    IXSDAttributeContainer
{
  public final static TARGET_REF INSTANCE = new TARGET_REF();
  
  public final static String TAG = "TARGET-REF";
  
  public final static Class<? extends INode> CLASS = ReferenceDataNode.class;
  
  public final static String TYPE = "REFERENCE";
  
  /**
   * Same pattern as CONTEXT_ELEMENT_REF: for example A/B_2 and /A match, while /A/ (trailing
   * slash) and A-B (hyphen) do not.
   */
  public final static Restriction RESTRICTION = new Restriction(
                                                                "",
                                                                "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
                                                                -1
                                                                ); //$NON-NLS-1$
  
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
                                                                                                               8
                                                                                                               );
  
  static
  {
    // Same attribute names as CONTEXT_ELEMENT_REF, but DEST is read by the DEST reader from the
    // target_ref package.
    s_attributes.put("DEST", DEST.INSTANCE); //$NON-NLS-1$
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }
  
  protected TARGET_REF()
  {
  }
  
  /**
   * Builds entries like CONTEXT_ELEMENT_REF, then enforces a single occurrence: if the combined
   * Content reports a length above 1, an occurrence violation naming TARGET-REF is reported
   * against the parent and null is returned, so nothing is written.
   */
  public static Content write(
                             INode parent,
                             WriterOptions options,
                             OperationStatus status
                             )
  {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if (entry != null && !entry.isEmpty())
      {
        if (content == null) content = new Content();
        content.add(entry);
      }
    }
    if (content != null && content.length() > 1)
    {
      status.addStatus(
                      ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("TARGET-REF", 1, parent)
      );
      return null;
    }
    return content;
  }
  
  public static List<INode> getNodesFromParent(
                                              INode parent,
                                              WriterOptions options,
                                              OperationStatus status
                                              )
  {
    // The VALUE_REF_INSTANCE hook selects all candidates, filtered by this element's
    // ReferenceDataNode class and REFERENCE type.
    return VALUE_REF_INSTANCE.INSTANCE.getNodesFromParent(
                                                         parent,
                                                         CLASS,
                                                         TYPE,
                                                         options,
                                                         status
    );
  }
  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    int desiredIndex = -1;
    // Attributes come first, so a failed DEST lookup stops before the value is read; an element
    // with no attributes and no value becomes null.
    Content content = new Content(TAG, desiredIndex);
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;
    CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) return null;
    if (value != null) content.setValue(value.getValue());
    return content.isEmpty() ? null : content;
  }
  
  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
  {
    // The hook supplies the text, which is then checked against RESTRICTION under the node's name;
    // any status failure discards it.
    CommentedValue value = VALUE_REF_INSTANCE.INSTANCE.getValue(node, options, status);
    if (!status.isOk()) return null;
    verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
    if (!status.isOk()) return null;
    return value;
  }
  
  public static void verifyValue(
                                INode node,
                                String attribName,
                                String value,
                                WriterOptions options,
                                OperationStatus status
                                )
  {
    // Skipped for a null value or when validation is off; otherwise a mismatch such as 2nd/Ref
    // (digit first) adds a VIOLATED_RESTRICTION entry naming the node, attribute name, value and
    // pattern.
    if (value == null) return;
    if (!options.isValidationEnabled()) return;
    if (!RESTRICTION.isValid(value)) status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                                                                                                node,
                                                                                                attribName,
                                                                                                value,
                                                                                                RESTRICTION.toString()
                                                                                                ));
  }
  
  public static Map<String, String> getXSDAttributes(
                                                    INode node,
                                                    String value,
                                                    WriterOptions options,
                                                    OperationStatus status
                                                    )
  {
    // The do-while(false) is a single pass that break leaves once reading DEST fails; a single
    // DEST value is copied into the insertion-ordered map, while several are reported as an
    // occurrence violation and dropped.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    do
    {
      CommentedValues values = DEST.getValues(node, options, status);
      if (!status.isOk()) break;
      if (values != null && values.size() > 0)
      {
        if (values.size() > 1) status.addStatus(
                                               ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                                                                                                     "DEST", 1, node //$NON-NLS-1$
        ));
        else
          attributes.put("DEST", values.getValues()[0]); //$NON-NLS-1$
      }
    }
    while (false);
    return attributes;
  }

  @Override
  public IGenericReader startElement(
                                    XMLNode xmlNode,
                                    AbstractReaderOptions options,
                                    OperationStatus status
                                    )
  {
    // Returns null for every child element; the node is built only from its text and attributes.
    return null;
  }

  @Override
  public IXSDAttributeReader startAttribute(
                                           String attrName,
                                           XMLNode xmlNode,
                                           AbstractReaderOptions options,
                                           OperationStatus status
                                           )
  {
    // Attribute names missing from the table give null.
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(
                          IXMLParser parser,
                          XMLNode xmlNode,
                          AbstractReaderOptions options,
                          OperationStatus status
                          )
  {
    Object ret = null;

    // Unlike CONTEXT_ELEMENT_REF, the hook supplies the node name instead of the NAME attribute,
    // and a failed lookup aborts before any node is created.
    String name = VALUE_REF_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
    if (!status.isOk()) return null;

    try
    {
      // create new value node within data model
      INode node;
      // A TYPE attribute overrides the default REFERENCE type.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) type = TYPE;
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // set value
      if (node instanceof IValueNode)
      {
        String value = null;
        // A VALUE attribute takes precedence over text content; the hook may rewrite the raw text
        // or return null, and a null result leaves the node without a value.
        if (xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");
        else value = xmlNode.getContent();

        value = VALUE_REF_INSTANCE.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) return null;

        if (value != null)
        {
          ((IValueNode) node).setValue(
                                      value, 1024,
                                      status
          );
          if (!status.isOk()) return null;
        }
      }

      ret = node;
    }
    catch (InvalidOperationException ex)
    {
      // Exceptions from node creation or setValue become status entries, and no node is returned.
      status.addStatus(ex.getStatus());
      return null;
    }

    return ret;
  }
}
