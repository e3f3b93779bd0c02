package lorlara.tresos.autosar2.parser.asc430.generated.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.autosar.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.autosar.AR_PACKAGES;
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
 * This class is used to read/write node AUTOSAR
 */

@Customized
public class AUTOSAR implements IGenericReader, IXSDAttributeContainer
{

	/**
	 * The default instance of this class. This instance contains no state.
	 */
	public static final AUTOSAR INSTANCE= new AUTOSAR();
	
        public static final String TAG= "AUTOSAR";
	/**
	 * Read AUTOSAR elements become container nodes of type TYPE unless the XML gives a TYPE
	 * attribute.
	 */
	public static final Class<? extends INode> CLASS= ContainerDataNode.class;
        public static final String TYPE= "AUTOSAR";

    	private static final Map<String, IXSDAttributeReader> s_attributes= new HashMap<String, IXSDAttributeReader>(2);

	static
	{
            //attributes
            s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
            s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * Child readers by tag; INTRODUCTION is read and ignored, and unknown tags yield null.
	 */
	private static final Map<String, IGenericReader> s_children= new HashMap<String, IGenericReader>(4);
	
	static
	{
            s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
            s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
            s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}

        /**
	 * Constructor for subclasses
	 */
	protected AUTOSAR()
	{
	}
	
        
        /**
	 * Writes all AUTOSAR nodes found below the given parent. Exactly one such node is expected.
	 * @param parent the parent node
	 * @param options the writer options
	 * @param status the status
	 * @return the content, or null if the occurrence is violated or an error occurred
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
	    // Stays null until a non-empty entry is written, so the occurrence check sees null when
	    // nothing was written.
	    Content content= null;
		
		//skip this node and write the children
		List<INode> nodes= getNodesFromParent(parent, options, status);
		if (!status.isOk()){
            return null;
        }
		//write it
		for(INode node : nodes){
		    //write the node
		    final Content entry= doWrite(node, options, status);
		    if (!status.isOk()){
		        return null;
		    }
		    if (entry != null && !entry.isEmpty()){
		        if (content == null){
		            content= new Content();
		        }
		        content.add(entry);
		    }
		}
                
		//check the occurrence
		if ((content == null)||(content.length() < 1)){
                    status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG,1,parent));
                    return null;
		}
		// content is never null here, since the check above has already returned.
		if ((content != null)&&(content.length() > 1)){
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
                    return null;
		}
                
		return content;
	}            

        /**
         * This method takes all children of the parent node and finds nodes that should be written. It returns the
         * list of these nodes. When there is an error, than the returned list may be incomplete. A corresponding
         * status entry is added.
         * @param parent the parent
         * @param options the options
         * @param status the status
         * @return the list of children
         */
        public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
        {
		List<INode> children= new ArrayList<INode>();
                // This option decides whether Helper.getChildren returns all variant children.
                boolean writeAllVariants= options.getAscWriterOptions().isWriteAllVariants();
		for(INode child : Helper.getChildren(parent, writeAllVariants, status))
		{
			// On an error the partial list is returned; callers have to check the status.
			if (!status.isOk()){
                            return children;
			}
	                if (!options.shouldBeWritten(child)){
	                    continue;
	                }
                        // List nodes are not written themselves; their members are searched,
                        // recursing to any depth.
                        if((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
			{
                            children.addAll(getNodesFromParent(child, options, status));
                            if (!status.isOk()){
                                return children;
                            }
                            continue;
			}
                        if (shallWrite(child, options, status)){
                            children.add(child);
                        }
                        if (!status.isOk()){
                            return children;
                        }
		}
		return children;
        }

	/**
	 * Return true if it is necessary to write the node.
	 * @param node the node
	 * @param options the xml writer options
	 * @param status the status
	 * @return true, if node should be written otherwise false
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
	    // The type must be exactly "AUTOSAR" and the node a ContainerDataNode; other node types
	    // are skipped.
	    if ((node instanceof ContainerDataNode)
	        && "AUTOSAR".equals(node.getNodeType())){
    	    return true;
	    }
	    return false;
	}
	
	/**
	 * Writes the given node to a xml entry
	 * @param node node
	 * @param options the writer options
	 * @param status the status
	 * @return the content, or null if it is empty or an error occurred
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// -1 is passed as the desired index to the Content constructor.
		int desiredIndex= -1;
		
		//initialize content
        final Content content= new Content(AUTOSAR.TAG, desiredIndex);
        
		//child element: ADMIN-DATA
		Content child= ADMIN_DATA.write(node, options, status);
		if (!status.isOk()){
            return null;
		}
		content.add(child);
		//child element: AR-PACKAGES
		child= AR_PACKAGES.write(node, options, status);
		if (!status.isOk()){
            return null;
		}
		content.add(child);
		
		//add attributes
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()){
            return null;
		}
        // An empty node returns null, and write then skips it in the occurrence count.
        return content.isEmpty() ? null : content;
	}
	
	/**
	 * Returns a copy of the child element readers
	 * @return the child readers by tag
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		// A copy, so changes made by callers do not reach the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}	
	
    /**
     * Returns the attributes as XSD
     * @param node the node
     * @param value the value
     * @param options the options
     * @param status the status
     * @return the attributes as xsd
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
    	return lorlara.tresos.autosar2.parser.asc430.customizing.hooks.nodes.AUTOSAR.INSTANCE.getXSDAttributes(
        	node, value, options, status);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
		AbstractReaderOptions options, OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
    	AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
	
	@Override
	@SuppressWarnings("unused")
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
		AbstractReaderOptions options, OperationStatus status)
	{
		Object ret= null;
		//initialize state
		String name= null;

		//get name value
		if(xmlNode.hasAttribute("NAME")){
			name= xmlNode.getAttribute("NAME");
		}
			
		//create node
		INode node;
		try{
                    // If TYPE is absent, the default "AUTOSAR" type is used.
                    String type= xmlNode.getAttribute("TYPE");
                    if (type == null){
                        type= TYPE;
                    }
	            
                    node= ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

                    //set value
	            if (node instanceof IValueNode){
	                String value= null;
	                if(xmlNode.hasAttribute("VALUE")){
	                    value= xmlNode.getAttribute("VALUE");
                        }            
	                // The value is set only when the VALUE attribute is present, with a limit of
	                // 1024.
	                if (value != null){
                    ((IValueNode)node).setValue(value, 1024, status);
                            if (!status.isOk()){
                                return null;
                            }
	                }
	            }
		}
		catch (final InvalidOperationException ex)
		{
		    // A creation failure is moved into the status, and null is returned instead of a node.
		    status.addStatus(ex.getStatus());
		    return null;
		}

        ret= node;
		
		return ret;
	}
	
}
