package lorlara.tresos.autosar2.parser.asc30.generated.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.autosar.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.autosar.TOP_LEVEL_PACKAGES;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Element Name: AUTOSAR
 */
@Customized
public class AUTOSAR implements IGenericReader, IXSDAttributeContainer{


    /**
     * Instance of AUTOSAR
     */
    public static final AUTOSAR INSTANCE = new AUTOSAR();

    /**
     * TAG of AUTOSAR
     */
    public static final String TAG = "AUTOSAR";


    /**
     * The Class of the associated {@link INode node} which will be created during parsing
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    /**
     * The Type of the associated {@link INode node} which will be created during parsing
     */
    public static final String TYPE ="AUTOSAR";


    /**
     * Map for child attributes of {@link AUTOSAR} entities, as being
     * used by parser.
     *
     */
    private static final Map<String,IXSDAttributeReader> s_attributes =
            new HashMap<String,IXSDAttributeReader>(2);

    static {
        // The S and T XML attributes are accepted on AUTOSAR and ignored while reading.
        s_attributes.put("S" , ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T" , ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Map for child-element readers of {@link AUTOSAR} entities, as being
     * used by parser.
     *
     */
    private static final Map<String,IGenericReader> s_children =
            new HashMap<String,IGenericReader>(2);

    static {
        // Only these two child element names have readers; startElement returns null for any other
        // name.
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("TOP-LEVEL-PACKAGES", TOP_LEVEL_PACKAGES.INSTANCE);
    }

    /**
     * Do not allow instantiating this class directly.
     * Use {@link AUTOSAR#INSTANCE} instead.
     */
    protected AUTOSAR() {
        super();
    }



     /**
      * Method that wraps multiple Content objects (instances of {@link AUTOSAR AUTOSAR}),
      * representing attributes, child-nodes etc. into one single Content object.
      *
      * 
      * @param parent parent node
      * @param options writer options
      * @param status operation status
      * @return wrapped objects.
      */
     public static  Content write(final INode parent, final WriterOptions options, final OperationStatus status) {

         // holds the results
         Content content = null;
        // Collects AUTOSAR container nodes, descending through list nodes, before anything is
        // written.
        final List<INode> nodes = getNodesFromParent(parent, options, status);
  
        // if an error occurred...
        if (!status.isOk()) {
        	return null;
        }

        // for all nodes do:
        for (final INode node : nodes) {
        	// write
        	final Content entry = doWrite(node, options, status);
            // if an error occurred...
            if (!status.isOk()) {
            	return null;
            }
            // if written
            if (entry != null && !entry.isEmpty()) {
            	// The result is created lazily, so content stays null when no node produced output
            	// and the min check below fires.
            	if (content == null) {
            	content = new Content();
              }
              // add to "global" list
              content.add(entry);
            }
        }

        // min/max occurrences?
        if (content == null || content.length() < 1) {
        	// Exactly one AUTOSAR root is required: none adds a min-occurrence error and writes
        	// nothing.
        	status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE("AUTOSAR", 1, parent));
        	return null;
        }

        if (content != null && content.length() > 1) {
            // More than one written AUTOSAR root is a max-occurrence error, and none of them is
            // written.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("AUTOSAR", 1, parent));
            return null;
        }

        // OK, done. Return.
        return content;
    }

    /**
     * Takes all children from given parent and separates AUTOSAR nodes from other nodes in following manner:
     * while node is instance of ListDataNode or ListSchemaNode all their children are added to return list if they are of type AUTOSAR.
     * 
     * @param parent the parent node.
     * @param options writer options
     * @param status operation status
     * @return the collected AUTOSAR nodes
     */
    public static List<INode> getNodesFromParent(final INode parent, 
                                                 final WriterOptions options, 
                                                 final OperationStatus status){
          List<INode> children = new ArrayList<INode>();

          // for all children do:
          for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
                // if an error occurred...
                if (!status.isOk()) {
                        // On error the nodes gathered so far are returned; write checks the status
                        // and discards them.
                        return children;
                }
                // customization: should node be written
                if (!options.shouldBeWritten(child)) {
                        // Nodes excluded by the writer options are skipped together with
                        // everything beneath them.
                        continue;
                }
                // handle Lists
                if (child instanceof ListDataNode
                                || child instanceof ListSchemaNode) {

                    // write kids
                    children.addAll(getNodesFromParent(child, options, status));

                    // if error occurred...
                    if (!status.isOk()) {
                            return children;
                    }
                } else {
                    if(shallWrite(child, options, status)){
                    	children.add(child);
                    }
                    // if error occured.
                    if (!status.isOk()) {
                                return children;
                        }
                }
            }
          return children;
    }
    
    /**
     * Method checks whether the child node is of correct type and should be written.
     * @see {@link AUTOSAR#getNodesFromParent(INode, WriterOptions, OperationStatus)}.
     * 
     * @param node the node in question
     * @param options the options
     * @param status the status
     * @return true if should be written, falls if not
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status){
        // Both the node class and the node type must match, so other container types found under
        // lists are left out.
        if (node instanceof ContainerDataNode 
        		&& TYPE.equals(node.getNodeType())) { 
            return true;
        }
         return false;
      }

    /**
     * writes a single instance of  {@link AUTOSAR AUTOSAR}
     * to a {@link Content content structure}
     * 
     * @param node instance to be written
     * @param options writer options
     * @param status global operation status
     * 
     * @return depending on operation success
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // -1 is passed as the index for the new AUTOSAR element.
        final int desiredIndex = -1;
        final Content content = new Content("AUTOSAR", desiredIndex);
        
           //write all sub elements.
        content.add(ADMIN_DATA.write(node, options, status));
        // if an error occurred...
              if (!status.isOk()) {
                  return null;
              }
         // Children are added in schema order: ADMIN-DATA first, then TOP-LEVEL-PACKAGES.
         content.add(TOP_LEVEL_PACKAGES.write(node, options, status));
        // if an error occurred...
              if (!status.isOk()) {
                  return null;
              }
         
        // write attributes
        content.setAttributes(getXSDAttributes(node, null, options, status));
        // if an error occurred..
        if (!status.isOk()) {
            return null;
        }
        
        // if no elements were written
        if (content.isEmpty()) {
            // A root with no child elements is dropped, and write then reports it as a
            // min-occurrence violation.
            return null;
        }
        
        return content;
    }
        
    /**
     * Prepares all attributes of the referencing {@link INode} by  calling all {@link IWriterAttribute}s hooks
     * and evaluates the returned lists of attributes.
     *
     * @param node the node whose attributes are to be written
     * @param base value passed on to the hook
     * @param options writer options
     * @param status operation status
     * 
     * @return depending operation returns.
     */
    public static Map<String,String> getXSDAttributes(final INode node, 
                                                                  final String base, 
                                                                  final WriterOptions options, 
                                                                  final OperationStatus status){


      return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.AUTOSAR.INSTANCE.getXSDAttributes(node, base, options, status);
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {
        // return the next child reader for given element name
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName,
            final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {
        // return the next child reader for given attribute
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {
        // the object to return
        Object ret = null;
          // the name of the node
          String name = null;
          // check whether node has name...
          if (xmlNode.hasAttribute("NAME")) {
                  // get name
                  name = xmlNode.getAttribute("NAME");
          }
          
          // create node
          INode node;
          try {
                  // A missing TYPE attribute falls back to AUTOSAR, so plain documents always
                  // build an AUTOSAR container node.
                  String type = xmlNode.getAttribute("TYPE");
                  // if no type attr was found...
                  if (type == null) {
                          type = TYPE;
                  }
                  node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
                  // check if node had a value
                  if (node instanceof IValueNode) {
                          // default value
                          String value = null;
                          // check if value exists
                          if (xmlNode.hasAttribute("VALUE")) {
                                  // get value
                                  value = xmlNode.getAttribute("VALUE");
                          }
                          // if value was defined?
                          if (value != null) {
                                  // cast
                                  ((IValueNode) node).setValue(value,
                                                  1024, status);
                                  // if an error has occurred
                                  if (!status.isOk()) {
                                          return null;
                                  }
                          }
                  }
          } catch (InvalidOperationException ex) {
                  // if an error has occurred
                  status.addStatus(ex.getStatus());
                  return null;
          }
          
          // done
          ret = node;
          return ret;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned so callers cannot change the shared reader map.
        return new HashMap<String, IGenericReader>(s_children);
    }
    


}
