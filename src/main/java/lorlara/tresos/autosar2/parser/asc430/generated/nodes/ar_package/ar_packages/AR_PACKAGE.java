/*
 * Converts AUTOSAR AR-PACKAGE elements between XML and data model nodes in both directions. On the
 * writing side, write gathers the matching container nodes under a parent and wraps each in a job
 * that calls doWrite with its own status. It runs those jobs, in parallel unless preferences
 * disable it, and joins their results in the original node order. doWrite emits the child elements
 * in a fixed order; the nested AR-PACKAGES element goes through AR_PACKAGES.write, which calls
 * back into write here, so package trees are written recursively. On the reading side,
 * startElement and startAttribute look up the static child and attribute maps by name, and
 * endElement creates the node; the static block fills those maps once.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ar_package.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Holds no instance state; readers use INSTANCE, writers call the static methods.
 */
@Customized
public class AR_PACKAGE implements IGenericReader,IXSDAttributeContainer,IParallelWriter {
  /**
   * tag name in the model
   */
  public static final String TAG = "AR-PACKAGE";
  /**
   * node offering class for the model
   */
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;
  /**
   * type in the model
   */
  public static final String TYPE = "AR-PACKAGE";

  /**
   * singleton instance
   */
  public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();

  /**
   * protected default ctor
   */
  protected AR_PACKAGE() {

  }

  /**
   * Writes from given parent
   * @param parent parent node
   * @param options writer options
   * @param status operation status;
   * @return written content
   */
  public static Content write(INode parent,final WriterOptions options,final OperationStatus status) {
    // Stays null unless at least one node yields non-empty output, so callers get null rather than
    // an empty Content.
    Content content = null;

    List<INode> nodes = getNodesFromParent(parent,options,status);
    if(!status.isOk()) {
      return null;
    }

    final List<Runnable> runnables = new ArrayList<Runnable>();
    // Keys are put in nodes order before any job runs, and re-putting an existing key in a
    // LinkedHashMap keeps its position, so the loop below sees input order however the jobs
    // finish.
    final LinkedHashMap<INode,Content> result = new LinkedHashMap<INode,Content>();
    
    for(INode node : nodes) {
      result.put(node,null);
      final INode _node = node;
      Runnable r = new Runnable() {
        @Override
        public void run() {
          // Each job gets a private status so concurrent jobs never touch the shared one
          // unsynchronized; it is merged into the shared status, under a lock on it, only when it
          // is not absolutely OK.
          OperationStatus jobStatus = OperationStatus.getOkStatus();
          Content entry = doWrite(_node,options,jobStatus);
          if(!jobStatus.isAbsolutelyOk()) {
            synchronized(status) { status.addSubStati(jobStatus); }
          } 
          // Locked because jobs may run on several threads; this replaces the null placeholder for
          // the node.
          synchronized(result) { result.put(_node,entry); }
        }
      };
      runnables.add(r);
    }
    
    // The same flag is passed to the Content created below.
    boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
    ThreadUtils.runJobs(runnables,runParallel,ThreadUtils.getCurrentVariant(),status);

    // Checked only after every job has run, so one failing job discards the output of all the
    // others.
    if(!status.isOk()) {
      return null;
    }

    for(INode node : result.keySet()) {
      Content entry = result.get(node);
      // Nodes whose job failed or produced nothing still hold null or empty content and are
      // skipped.
      if(entry != null && !entry.isEmpty()) {
        if(content == null) {
          content = new Content(runParallel);
        }
        content.add(entry);
      }
    }

    return content;
  }

  /**
   * retrieves the nodes from the given parent
   * @param parent  parent node
   * @param options writer options
   * @param status  operation status
   * @return nodes of this instance type
   */
  public static List<INode> getNodesFromParent(INode parent,WriterOptions options,OperationStatus status) {
    List<INode> children = new ArrayList<INode>();

    // Each child is first filtered by options.shouldBeWritten, then list nodes are descended into
    // rather than returned. Example: a parent holding a ListDataNode with two AR-PACKAGE
    // containers yields both containers, in order, and never the list itself.
    for(INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status)) {
      if(!status.isOk()) return children;
      if(!options.shouldBeWritten(child)) continue;

      if((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
        // The recursive call shares status, so a failure deep in the tree stops the walk here too.
        children.addAll(getNodesFromParent(child,options,status));
        if(!status.isOk()) return children;
        continue;
      }

      if(shallWrite(child,options,status)) {
        children.add(child);
      }

      if(!status.isOk()) return children;
    }

    return children;
  }

  /**
   * determines whether this instance shall write the given node
   * @param node    node which shall be written
   * @param options writer options
   * @param status  operation status
   * @return true if this instance shall write the node else false
   */
  public static boolean shallWrite(INode node,WriterOptions options,OperationStatus status) {
    // Both the ContainerDataNode class and the exact node type "AR-PACKAGE" are required; any
    // other container is skipped.
    return (node instanceof ContainerDataNode) && TYPE.equals(node.getNodeType());
  }

  /**
   * Writes the given node if type is "correct"
   * @param node    node which shall be written
   * @param options writer options
   * @param status  operation status
   * @return written content
   */
  public static Content doWrite(INode node,WriterOptions options,OperationStatus status) {
    int desiredIndex = Helper.getDesiredIndex(node);

    // Children are added in the fixed order SHORT-NAME, LONG-NAME, DESC, CATEGORY, ADMIN-DATA,
    // ANNOTATIONS, ELEMENTS, AR-PACKAGES, so reordering the calls below reorders the output; after
    // each call a failed status returns null and drops the partial element.
    Content content = new Content(TAG,desiredIndex);

    // SHORT-NAME
    content.add(SHORT_NAME.write(node,options,status));
    if(!status.isOk()) {
      return null;
    }

    // LONG-NAME
    content.add(LONG_NAME.write(node,options,status));
    if(!status.isOk()) {
      return null;
    }

    // DESC
    content.add(DESC.write(node,options,status));
    if(!status.isOk()) {
      return null;
    }

    // CATEGORY
    content.add(CATEGORY.write(node,options,status));
    if(!status.isOk()) {
      return null;
    }

    // ADMIN-DATA
    content.add(ADMIN_DATA.write(node,options,status));
    if(!status.isOk()) {
      return null;
    }

    // ANNOTATIONS
    content.add(ANNOTATIONS.write(node,options,status));
    if(!status.isOk()) {
      return null;
    }

    // ELEMENTS
    content.add(ELEMENTS.write(node,options,status));
    if(!status.isOk()) {
      return null;
    }

    // AR-PACKAGES
    content.add(AR_PACKAGES.write(node,options,status));
    // The nested AR-PACKAGES writer calls back into write of this class for each sub-package, and
    // it reports a max-occurrence violation if it would emit more than one AR-PACKAGES entry.
    if(!status.isOk()) {
      return null;
    }

    // Attributes are set after all children; the value argument is null because getXSDAttributes
    // ignores it.
    content.setAttributes(getXSDAttributes(node,null,options,status));
    if(!status.isOk()) {
      return null;
    }

    // An element with no children and no attributes becomes null, so the caller omits it.
    return content.isEmpty() ? null : content;
  }

  /**
   * retrieves all read xsd attributes as map with values as String
   * @param node    node with stored attribute values
   * @param value   ignored
   * @param options writer options
   * @param status  operation status
   * @return read xsd attributes
   */
  public static Map<String,String> getXSDAttributes(INode node,String value,WriterOptions options,OperationStatus status) {
    // Insertion order is kept so attributes are written in the order they are added.
    Map<String,String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values = UUID.getValues(node,options,status);
    if(!status.isOk()) return attributes;
    // UUID may occur at most once. Example: no value leaves the map empty; one value becomes the
    // UUID attribute; two values add a violation status and return the map without UUID.
    if(values != null && values.size() > 0) {
      if(values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",1,node));
        return attributes;
      } else {
        attributes.put("UUID",values.getValues()[0]);
      }
    }

    return attributes;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status) {
    // Any name not registered in the static block gives null.
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status) {
    // S and T are registered to IGNORE_ELEMENT, UUID to its own reader; other names give null.
    return s_attributes.get(attrName);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object endElement(IXMLParser parser,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status) {
    Object ret = null;

    // its the only possible class
    String name = null;
    // NAME is optional; without it the node is created with a null name.
    if(xmlNode.hasAttribute("NAME")) { name = xmlNode.getAttribute("NAME"); }

    INode node = null;
    try {
      // An explicit TYPE attribute overrides the default "AR-PACKAGE" node type.
      String type = xmlNode.getAttribute("TYPE");
      if(type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // Runs only if the factory returns a value node; the VALUE attribute is applied only when
      // present.
      if(node instanceof IValueNode) {
        String value = null;
        if(xmlNode.hasAttribute("VALUE")) { value = xmlNode.getAttribute("VALUE"); }
        if(value != null) {
          ((IValueNode) node).setValue(value,1024,status);
          if(!status.isOk()) { return null; }
        }
      }
    } catch(InvalidOperationException ex) {
      // A factory failure is copied into status and no node is returned.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;

    return ret;
  }

  /**
   * xsd attributes of this reader
   */
  private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);
  /**
   * children of this reader
   */
  private static final Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(32);

  /**
   * return copy of child reader map
   * @return child reader map
   */
  public Map<String,IGenericReader> getChildReaders() {
    // A copy is returned so callers cannot change the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }

  static {
    // S
    s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
    // T
    s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
    // UUID
    s_attributes.put("UUID",UUID.INSTANCE);
    // SHORT-NAME
    s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
    // LONG-NAME
    s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
    // DESC
    s_children.put("DESC",DESC.INSTANCE);
    // CATEGORY
    s_children.put("CATEGORY",CATEGORY.INSTANCE);
    // ADMIN-DATA
    s_children.put("ADMIN-DATA",ADMIN_DATA.INSTANCE);
    // ANNOTATIONS
    s_children.put("ANNOTATIONS",ANNOTATIONS.INSTANCE);
    // ELEMENTS
    s_children.put("ELEMENTS",ELEMENTS.INSTANCE);
    // AR-PACKAGES
    s_children.put(AR_PACKAGES.TAG,AR_PACKAGES.INSTANCE);
    // SHORT-NAME-FRAGMENTS
    s_children.put("SHORT-NAME-FRAGMENTS",ASParserFactory.IGNORE_ELEMENT);
    // INTRODUCTION
    s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);
    // BLUEPRINT-POLICYS
    s_children.put("BLUEPRINT-POLICYS",ASParserFactory.IGNORE_ELEMENT);
    // SHORT-NAME-PATTERN
    s_children.put("SHORT-NAME-PATTERN",ASParserFactory.IGNORE_ELEMENT);
    // REFERENCE-BASES
    s_children.put("REFERENCE-BASES",ASParserFactory.IGNORE_ELEMENT);
    // VARIATION-POINT
    s_children.put("VARIATION-POINT",ASParserFactory.IGNORE_ELEMENT);
  }
}
