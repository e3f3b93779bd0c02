/*
 * Reads and writes AR-PACKAGE elements that sit under SUB-PACKAGES. While reading, startElement
 * and startAttribute look up the reader for each child tag or attribute name in two static maps,
 * and endElement turns the finished element into a container data node. While writing, write
 * gathers the matching nodes below a parent, renders each one through doWrite as a separate job
 * that may run in parallel, and joins the results in gathering order. Both static maps are filled
 * once when the class loads and are only read after that.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.ar_package.sub_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.ar_package.SUB_PACKAGES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This is Child of:
 *    - Parent: SUB-PACKAGES
 */
@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter {

  /**
   * Singleton pattern.
   */
  public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();

  /**
   * Identifier of this node.
   */
  public static final String TAG = "AR-PACKAGE";

  /**
   * The data model node class.
   */
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;

  /**
   * The node type.
   */
  public static final String TYPE = "AR-PACKAGE";

  /**
   * A map that contains the supported attributes.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes =
      new HashMap<String, IXSDAttributeReader>(4);

  /**
   * A map that contains the child reader.
   */
  private static final Map<String, IGenericReader> s_children =
      new HashMap<String, IGenericReader>(16);

  // initialize the attributes map.
  static {

    // S and T map to the shared ignore reader, so startAttribute returns a reader for them; any
    // name missing from this map makes startAttribute return null.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);

    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    // UUID is the only attribute with its own reader, and getXSDAttributes writes back only this
    // attribute.
    s_attributes.put("UUID", UUID.INSTANCE);

  }

  // initialize the children map.
  static {

    // Lookup is by local name, so the order of these puts does not affect reading; output order is
    // fixed separately in doWrite.
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);

    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);

    s_children.put("DESC", DESC.INSTANCE);

    s_children.put("CATEGORY", CATEGORY.INSTANCE);

    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);

    s_children.put("ELEMENTS", ELEMENTS.INSTANCE);

    s_children.put("SUB-PACKAGES", SUB_PACKAGES.INSTANCE);

    // IGNORE_ELEMENTs.
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

  }

  /**
   * Protected constructor.
   */
  protected AR_PACKAGE() {}

  /**
   * Writes the node to the outer document.
   * 
   * @param parent the parent node
   * @param options the writer options
   * @param status the operation status
   * @return the content of this node or <code>null</code>
   */
  public static Content write(final INode parent, final WriterOptions options,
      final OperationStatus status) {

    // Stays null until a non-empty entry arrives, so a parent with no writable packages yields
    // null rather than an empty Content.
    Content content = null;

    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    // The result map is pre-filled with a null value for every node in gathering order; jobs only
    // replace values, so iteration keeps that order however the jobs finish.
    final List<Runnable> runnables = new ArrayList<Runnable>();
    final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
    for (final INode node : nodes) {
      result.put(node, null);
      final INode runnableNode = node;
      final Runnable runnable = new Runnable() {

        public void run() {
          // Each job writes into its own status, so parallel jobs never share one while rendering;
          // only a status that is not absolutely ok is merged into the caller's status, under its
          // lock.
          final OperationStatus jobStatus = OperationStatus.getOkStatus();
          final Content entry = doWrite(runnableNode, options, jobStatus);

          if (!jobStatus.isAbsolutelyOk()) {
            synchronized (status) {
              status.addSubStati(jobStatus);
            }
          }

          // The lock is needed because several jobs may update the same LinkedHashMap at once.
          synchronized (result) {
            result.put(runnableNode, entry);
          }
        }
      };
      runnables.add(runnable);
    }

    // If the preferences disable parallel running, runParallel is false and the same runnables are
    // handed to runJobs with that flag.
    final boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();

    ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);

    // Once the jobs have run and status is no longer ok, all collected entries are discarded and
    // null is returned instead of partial content.
    if (!status.isOk()) {
      return null;
    }

    for (final INode node : result.keySet()) {
      final Content entry = result.get(node);

      // A null entry means doWrite stopped on an error or its Content was empty; both cases are
      // skipped here.
      if (entry == null || entry.isEmpty()) {
        continue;
      }

      if (content == null) {
        content = new Content(runParallel);
      }

      content.add(entry);
    }

    return content;
  }

  /**
   * Gets a collection of data nodes that have to be written in the final document for this node
   * type.
   * 
   * @param parent the parent node
   * @param options the writer options
   * @param status the operation status
   * @return a collection of data nodes
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
      final OperationStatus status) {

    final List<INode> children = new ArrayList<INode>();

    // Whether every variant's children or only those chosen by the helper are returned depends on
    // the write-all-variants option.
    final Collection<INode> list =
        Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);

    for (final INode child : list) {
      if (!status.isOk()) {
        return children;
      }

      // This filter runs before the list check, so a list node that should not be written hides
      // every package nested inside it.
      if (!options.shouldBeWritten(child)) {
        continue;
      }

      // List nodes are never written themselves; recursion searches through them instead. For
      // example, a list holding a list holding two packages adds both packages, in order.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          return children;
        }
        continue;
      }

      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk()) {
        return children;
      }
    }

    return children;
  }

  /**
   * @see #write
   */
  public static boolean shallWrite(final INode node, final WriterOptions options,
      final OperationStatus status) {

    // Only the node is inspected: it must be a ContainerDataNode and have node type AR-PACKAGE;
    // options and status are not used.
    return node instanceof ContainerDataNode && "AR-PACKAGE".equals(node.getNodeType());
  }

  /**
   * Write handler for single nodes.
   * 
   * @param node the data model node
   * @param options the writer options
   * @param status the operation status
   * @return the content of this node or <code>null</code>
   */
  public static Content doWrite(final INode node, final WriterOptions options,
      final OperationStatus status) {

    // The index comes from the node through Helper and is stored with the element's Content.
    final int desiredIndex = Helper.getDesiredIndex(node);
    final Content content = new Content("AR-PACKAGE", desiredIndex);

    // Children are added in this fixed order, SHORT-NAME through SUB-PACKAGES, which becomes their
    // order inside the element; after each step a status that is not ok aborts with null.
    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(DESC.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(ELEMENTS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(SUB_PACKAGES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // Attributes are set after the children, and null is passed as the value.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }

    // An element for which Content reports empty is returned as null, so write drops it.
    return content.isEmpty() ? null : content;
  }

  /**
   * Gets XML attributes of this node.
   * 
   * @param node the node
   * @param value the value of this node
   * @param options the writer options
   * @param status the operation status
   * @return map of XSD attributes
   */
  public static Map<String, String> getXSDAttributes(final INode node, final String value,
      final WriterOptions options, final OperationStatus status) {

    final Map<String, String> attributes = new LinkedHashMap<String, String>();

    // The UUID reader supplies the candidate values; a status that is not ok after this call
    // returns an empty map.
    final CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk()) {
      return attributes;
    }

    if (values != null && values.size() > 0) {
      // More than one value breaks the one-occurrence rule: with two UUID values, a max-occurrence
      // status naming UUID and this node is added and an empty map is returned.
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }

      // Exactly one value is present here, so the first array element is the UUID.
      attributes.put("UUID", values.getValues()[0]);
    }

    return attributes;
  }

  /**
   * {@inheritDoc} Overwritten from IGenericReader.
   */
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
      final OperationStatus status) {
    // A tag name missing from the children map yields null.
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * {@inheritDoc} Overwritten from IXSDAttributeContainer.
   */
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * {@inheritDoc} Overwritten from IGenericReader.
   */
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {

    Object ret = null;
    String name = null;
    // NAME is optional; without it the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    try {
      // A missing TYPE attribute falls back to AR-PACKAGE.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = AR_PACKAGE.TYPE;
      }
      // Node creation can throw InvalidOperationException, which the catch below turns into a
      // status.
      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // The VALUE attribute is applied only if the created node turns out to be a value node; a
      // failed setValue returns null.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }

      ret = node;

    } catch (InvalidOperationException ex) {

      // The exception's status is kept in the caller's status, and null signals that no node was
      // built.
      status.addStatus(ex.getStatus());
      return null;
    }

    return ret;
  }

  /**
   * Gets a copy of the child reader map.
   * 
   * @return the child readers by tag name
   */
  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned so callers cannot change the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
