/*
 * Maps the CONTEXT-ELEMENT-REF XML element to and from a ReferenceDataNode that holds path-like
 * reference text and an optional DEST attribute. When writing, write gets candidate nodes under a
 * parent from getNodesFromParent and turns each one into a Content element through doWrite, which
 * combines getXSDAttributes with the checked value from getValue. When reading, the parser asks
 * startAttribute for attribute readers from the static s_attributes table, and endElement builds
 * the node once the element closes. Node selection, value conversion and the parent-parsed
 * callbacks are delegated to the CONTEXT_REF singleton. Every step reports into the shared
 * OperationStatus and stops as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.any_instance_ref.context_element_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-instance state, only static tables, so one INSTANCE serves all reads; the
 * constructor is protected, so code outside the package and subclasses uses INSTANCE.
 */
@Customized
public class CONTEXT_ELEMENT_REF
  implements
    IGenericReader,
    IXSDAttributeContainer,
    IParentParsedHook
{
  public final static CONTEXT_ELEMENT_REF INSTANCE = new CONTEXT_ELEMENT_REF();
  
  public final static String TAG = "CONTEXT-ELEMENT-REF";
  
  public final static Class<? extends INode> CLASS = ReferenceDataNode.class;
  
  public final static String TYPE = "REFERENCE";
  
  /**
   * Read as a whole-string pattern, it matches slash-separated identifiers with an optional
   * leading slash, each segment a letter followed by up to 1024 letters, digits or underscores:
   * /Pkg/Swc_1 and Pkg match, while /Pkg//X (empty segment) and /1Pkg (digit first) do not.
   */
  public final static Restriction RESTRICTION = new Restriction(
                                                                "",
                                                                "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
                                                                -1
                                                                ); //$NON-NLS-1$
  
  /**
   * Maps XML attribute names to their readers; it is filled once in the static block and
   * afterwards only read, by startAttribute.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
                                                                                                               8
                                                                                                               );
  
  static
  {
    // DEST gets a dedicated reader, S, T and BASE go to the shared ignore reader, and INDEX goes
    // to the reader for unsupported indexed references.
    s_attributes.put("DEST", DEST.INSTANCE); //$NON-NLS-1$
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }
  
  protected CONTEXT_ELEMENT_REF()
  {
  }
  
  /**
   * Returns null rather than an empty Content when no node yields an element, and it also returns
   * null, dropping entries already built, as soon as the status stops being ok.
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
    return content;
  }
  
  /**
   * Flattens list nodes: a ListDataNode or ListSchemaNode child is not kept itself but searched
   * recursively, so references nested in lists at any depth end up in one list in child order. On
   * a failed status the partial list is returned, so callers must check the status before using
   * it.
   */
  public static List<INode> getNodesFromParent(
                                              INode parent,
                                              WriterOptions options,
                                              OperationStatus status
                                              )
  {
    List<INode> children = new ArrayList<INode>();
    // The write-all-variants option decides which children Helper.getChildren yields.
    for (INode child : Helper.getChildren(
                                         parent,
                                         options.getAscWriterOptions().isWriteAllVariants(),
                                         status
                                         ))
    {
      if (!status.isOk()) return children;
      // Children that the options exclude are dropped before the list check, so an excluded list
      // also hides all of its members.
      if (!options.shouldBeWritten(child)) continue;
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
      {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) return children;
      }
      else
      {
        if (shallWrite(child, options, status)) children.add(child);
        if (!status.isOk()) return children;
      }
    }
    return children;
  }
  
  /**
   * The CONTEXT_REF hook decides whether a node is written as this element, given the expected
   * ReferenceDataNode class and REFERENCE type.
   */
  public static boolean shallWrite(
                                  INode node,
                                  WriterOptions options,
                                  OperationStatus status
                                  )
  {
    return CONTEXT_REF.INSTANCE.shallWrite(
                                          node,
                                          ReferenceDataNode.class, "REFERENCE", options, status //$NON-NLS-1$
    );
  }
  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    int desiredIndex = -1;
    Content content = new Content("CONTEXT-ELEMENT-REF", desiredIndex); //$NON-NLS-1$
    // Attributes are set before the value, so a failed attribute lookup returns null without
    // reading the value.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;
    CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) return null;
    if (value != null) content.setValue(value.getValue());
    // An element with neither attributes nor value becomes null, and write skips it.
    return content.isEmpty() ? null : content;
  }
  
  /**
   * The hook produces the text, which is then checked against RESTRICTION under the node's name;
   * if the status fails at either step, the caller gets null instead of the value.
   */
  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValue value = CONTEXT_REF.INSTANCE.getValue(node, options, status);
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
    // A null value or disabled validation skips the check; otherwise a mismatch such as 9abc on a
    // node named ctx adds a VIOLATED_RESTRICTION entry naming ctx, the value and the pattern, and
    // callers check the status afterwards.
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
    // The LinkedHashMap keeps attributes in insertion order; the do-while(false) is a single pass
    // that break can leave early when reading DEST fails.
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    do
    {
      CommentedValues values = DEST.getValues(node, options, status);
      if (!status.isOk()) break;
      if (values != null && values.size() > 0)
      {
        // More than one DEST value is reported as an occurrence violation and none is written;
        // exactly one becomes the DEST attribute; zero or null leaves the map empty.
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

  /**
   * Returns null for every child element; this node is built only from its text and attributes.
   */
  @Override
  public IGenericReader startElement(
                                    XMLNode xmlNode,
                                    AbstractReaderOptions options,
                                    OperationStatus status
                                    )
  {
    return null;
  }

  /**
   * Attribute names missing from the table give null from the map lookup.
   */
  @Override
  public IXSDAttributeReader startAttribute(
                                           String attrName,
                                           XMLNode xmlNode,
                                           AbstractReaderOptions options,
                                           OperationStatus status
                                           )
  {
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

    // determine node's name
    String name = null;
    // Without a NAME attribute the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");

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
        // A VALUE attribute wins over the element's text content; either way the raw text goes
        // through the CONTEXT_REF hook, which may change it or return null, and a null result
        // leaves the node without a value.
        if (xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");
        else value = xmlNode.getContent();

        value = CONTEXT_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) return null;

        if (value != null)
        {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk()) return null;
        }
      }

      ret = node;
    }
    catch (InvalidOperationException ex)
    {
      // Node creation or setValue may throw InvalidOperationException; its status is merged into
      // the caller's status and no node is returned.
      status.addStatus(ex.getStatus());
      return null;
    }

    return ret;
  }

  /**
   * Both parent-parsed callbacks forward unchanged to CONTEXT_REF and return whatever it returns.
   */
  @Override
  public Object parentParsedPre(
                               Object result,
                               XMLNode xmlNode,
                               AbstractReaderOptions options,
                               OperationStatus status
                               )
  {
    return CONTEXT_REF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }

  @Override
  public Object parentParsedPost(
                                Object result,
                                XMLNode xmlNode,
                                AbstractReaderOptions options,
                                OperationStatus status
                                )
  {
    return CONTEXT_REF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }
}
