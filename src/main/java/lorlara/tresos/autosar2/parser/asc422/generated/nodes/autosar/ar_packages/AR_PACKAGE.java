/*
 * Reads and writes AUTOSAR AR-PACKAGE XML elements as container data nodes. When reading, the
 * parser asks startAttribute and startElement for the reader of each attribute and child tag,
 * using the two static lookup tables, and then calls endElement to build the node. When writing,
 * write gathers the matching container nodes under a parent, turning nested list nodes into a flat
 * list. It runs doWrite for each node as a job that may run in parallel, then joins the results in
 * the order the nodes were gathered. A failed check of the shared status makes each step return
 * null or stop early.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.autosar.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.writer.IParallelWriter;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.job.ThreadUtils;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class provides read and write access for the XMLElement 'AR-PACKAGE' of
 * the Parser AS4.
 */
@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter
{

  /**
   * The only one instance of this class.
   */
  public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();

  /**
   * The tag of this reader.
   */
  public static final String TAG = "AR-PACKAGE";

  /**
   * The data type of this reader.
   */
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;

  /**
   * A name literal representing the type of data this class represents.
   */
  public static final String TYPE = "AR-PACKAGE";

  /**
   * Maps XML attribute names to their readers; S and T are read but discarded, and any name not
   * listed makes startAttribute return null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes =
    new HashMap<String, IXSDAttributeReader>(4);
  /**
   * Maps child tag local names to their readers; tags mapped to IGNORE_ELEMENT are accepted but
   * produce nothing, and unlisted tags make startElement return null.
   */
  private static final Map<String, IGenericReader> s_children =
    new HashMap<String, IGenericReader>(32);

  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);

    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("ELEMENTS", ELEMENTS.INSTANCE);
    s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
    // These schema children are recognised so that they can be skipped, not turned into data.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * The default constructor.
   */
  protected AR_PACKAGE()
  {
    // nothing to do
  }

  /**
   * Writes the elements represented by this writer to a content. Each matching
   * child node of the parent is written by a separate job; the jobs may run in
   * parallel.
   * 
   * @param parent
   *          the parent which contains the value to be written
   * @param options
   *          object encapsulating options altering the behavior of the parser
   * @param status
   *          an {@link OperationStatus} that receives the encountered parser
   *          exceptions
   * @return The generated content if the elements have valid values,
   *         otherwise <code>null</code>.
   */
  public static Content write(INode parent, final WriterOptions options,
    final OperationStatus status)
  {
    Content content = null;
    // All candidate nodes are gathered before any job starts, so the job count and output order
    // are fixed up front.
    final List<INode> nodes = getNodesFromParent(parent, options, status);

    if (!status.isOk())
    {
      return null;
    }

    List<Runnable> runnables = new ArrayList<Runnable>();
    // Insertion order is kept, and each node is put in with a null placeholder first. The output
    // therefore follows gathering order, not the order in which jobs finish.
    final LinkedHashMap<INode, Content> result =
      new LinkedHashMap<INode, Content>();

    for (INode node : nodes)
    {
      result.put(node, null);
      final INode runnableNode = node;

      Runnable runnable = new Runnable()
      {

        @Override
        public void run()
        {
          // Each job writes into its own status so that jobs never change the shared status while
          // working. Only a result that is not absolutely OK is merged.
          OperationStatus jobStatus = OperationStatus.getOkStatus();
          Content entry = AR_PACKAGE.doWrite(runnableNode, options, jobStatus);

          if (!jobStatus.isAbsolutelyOk())
          {
            // The outer status is shared by all jobs, so merging must hold its lock.
            synchronized (status)
            {
              status.addSubStati(jobStatus);
            }
          }

          // Replacing the placeholder keeps the node's position in the LinkedHashMap while the
          // lock protects it from other jobs.
          synchronized (result)
          {
            result.put(runnableNode, entry);
          }
        }
      };
      runnables.add(runnable);
    }

    boolean runParallel =
      !EPCFileGenerator.isParallelRunningDisabledViaPreferences();

    // The outer status is checked again afterwards, so an error merged by any single job discards
    // the output of all nodes.
    ThreadUtils.runJobs(runnables, runParallel,
      ThreadUtils.getCurrentVariant(), status);

    if (!status.isOk())
    {
      return null;
    }

    for (INode node : result.keySet())
    {
      Content entry = result.get(node);

      // Null or empty entries are skipped. If every entry is skipped, content stays null and write
      // returns null.
      if (entry != null && !entry.isEmpty())
      {
        if (content == null)
        {
          content = new Content(runParallel);
        }
        content.add(entry);
      }
    }
    return content;
  }

  /**
   * Walks the parent's children recursively through list nodes. For example, a parent holding a
   * list with two AR-PACKAGE containers plus one other container yields just those two packages.
   * Each child, list nodes included, must first pass options.shouldBeWritten.
   */
  public static List<INode> getNodesFromParent(INode parent,
    WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();

    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions()
      .isWriteAllVariants(), status))
    {
      // On a bad status the list gathered so far is returned; callers check status and discard it.
      if (!status.isOk())
      {
        return children;
      }

      if (!options.shouldBeWritten(child))
      {
        continue;
      }

      if (child instanceof ListDataNode || child instanceof ListSchemaNode)
      {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
        {
          return children;
        }
      }
      else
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
    }
    return children;
  }

  /**
   * Only container data nodes whose node type is AR-PACKAGE qualify; options and status are not
   * consulted.
   */
  public static boolean shallWrite(INode node, WriterOptions options,
    OperationStatus status)
  {
    return node instanceof ContainerDataNode
      && AR_PACKAGE.TYPE.equals(node.getNodeType());
  }

  public static Content doWrite(INode node, WriterOptions options,
    OperationStatus status)
  {
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(AR_PACKAGE.TAG, desiredIndex);

    // Child elements are written in this fixed sequence, and the first failing status stops the
    // rest and returns null.
    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(DESC.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ELEMENTS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(AR_PACKAGES.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // Attributes are set only after all child elements have been written successfully; the value
    // argument is passed as null.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // An element with no content is reported as null, which write then leaves out.
    return content.isEmpty() ? null : content;
  }

  public static Map<String, String> getXSDAttributes(INode node, String value,
    WriterOptions options, OperationStatus status)
  {
    // An insertion-ordered map keeps the attribute order stable in the output.
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk())
    {
      return attributes;
    }

    if (values != null && values.size() > 0)
    {
      // More than one UUID value breaks the single-occurrence rule. A status is added and an empty
      // map is returned, so no UUID is written.
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
          "UUID", 1, node));
        return attributes;
      }

      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode,
    AbstractReaderOptions options, OperationStatus status)
  {
    // The lookup uses the local name only, so a namespace prefix does not affect which reader is
    // chosen.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
    AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
    AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;

    String name = null;
    // NAME is optional; when it is absent the node is created with a null name.
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }

    INode node;
    try
    {
      // A missing TYPE attribute falls back to AR-PACKAGE, so plain XML without TYPE still creates
      // a package node.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
      {
        type = AR_PACKAGE.TYPE;
      }
      node =
        ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      if (node instanceof IValueNode)
      {
        String value = null;
        // A VALUE attribute is applied only when the created node is a value node, with 1024
        // passed as a parameter to setValue; a bad status from that call returns null.
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }

        if (value != null)
        {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk())
          {
            return null;
          }
        }
      }
    }
    catch (InvalidOperationException ex)
    {
      // A failed node creation is recorded in the status, and no node is returned to the parser.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;

    return ret;
  }

  /**
   * Returns a copy so that callers cannot change the shared static table.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
