package lorlara.tresos.autosar2.parser.asc30.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.autosar.top_level_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TOP_LEVEL_PACKAGES
   implements IGenericReader {

   /**
    * the single instance
    */
   public static final TOP_LEVEL_PACKAGES INSTANCE = new TOP_LEVEL_PACKAGES();
   
   /**
    * the xml tag
    */
   public static final String TAG = "TOP-LEVEL-PACKAGES";
   
   /**
    * the internal data representation
    */
   public static final Class<? extends INode> CLASS = ListDataNode.class;
   
   /**
    * the internal data representation type
    */
   public static final String TYPE = "TOP-LEVEL-PACKAGES";

   /**
    * the child readers
    */
   private static final Map<String,IGenericReader> s_children;

   static{
      // child readers
      s_children = new HashMap<String,IGenericReader>(2);
      // Only AR-PACKAGE elements are read below this list; any other child tag gets a null reader.
      s_children.put("AR-PACKAGE",AR_PACKAGE.INSTANCE);
   }

   /**
    * protected constructor
    */
   protected TOP_LEVEL_PACKAGES(){}


   /**
    * write instance
    * @param parent the parent node
    * @param options the writer options
    * @param status the operation status
    * @return the xml content
    */
   public static Content write(final INode parent,
                               final WriterOptions options,
                               final OperationStatus status){
      // init the return value
      Content content = null;

      // get the candidates which should be written
      List<INode> nodes = getNodesFromParent(parent,options,status);
      if (!status.isOk()){return null;}

      // iterate over child contents
      for (INode node : nodes){
         // get content of child
         Content entry = doWrite(node,options,status);
         // A failure in any candidate discards everything written so far and returns null.
         if (!status.isOk()){return null;}
         
         // skip invalid content
         if (entry==null || entry.isEmpty()){continue;}

         // create the content if needed
         if (content==null) {content = new Content();}
         // add entry
         content.add(entry);
      }
      
      // At most one TOP-LEVEL-PACKAGES element may be written for a parent; two non-empty
      // candidates record a max-occurrence error and nothing is written.
      if ((content!=null) && (content.length()>1)){
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
         return null;
      }
      
      return content;
   }

   
   /**
    * get the nodes from the parent which should be written
    * @param parent the parent node
    * @param options the writer options
    * @param status the operation status
    * @return the nodes which should be written
    */
   public static List<INode> getNodesFromParent(INode parent,WriterOptions options,OperationStatus status){
      List<INode> children = new ArrayList<INode>();
      // No recursion into list nodes here, because this element is itself a list node and is
      // matched directly.
      for (INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status)){
         if (!status.isOk()){return children;}
         
         if (shallWrite(child,options,status)){
            children.add(child);
         }
         if (!status.isOk()){return children;}
      }
      return children;
   }

   /**
    * check whether the instance shall be written
    * @param node the node
    * @param options the writer options
    * @param status the operation status
    * @return true if the instance shall be written, otherwise false
    */
   public static boolean shallWrite(INode node,WriterOptions options,OperationStatus status){
      // check whether snode/type fit
      if ( (node instanceof ListDataNode) && (TYPE.equals(node.getNodeType()))){
         // Only list nodes with node type "TOP-LEVEL-PACKAGES" qualify.
         return true;
      }
      return false;
   }

   /**
    * write instance
    * @param node the node
    * @param options the writer options
    * @param status the operation status
    */
   public static Content doWrite(final INode node,
                                 final WriterOptions options,
                                 final OperationStatus status){
      // init the return value
      int desiredIndex = -1;
      // Index -1 is passed here in place of an index derived from the node, unlike the package
      // writer.
      Content content = new Content(TAG,desiredIndex);
      // handle the children
      content.add(AR_PACKAGE.write(node,options,status));
      if (!status.isOk()){return null;}
      
      // A list with no written packages yields null, so no empty TOP-LEVEL-PACKAGES element is
      // produced.
      return (content.isEmpty())?null:content;
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                      OperationStatus status) {
      // search for and return the child reader
      return s_children.get(xmlNode.getLocalName());
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      
      // create the node
      INode node = null;
      String name = null;
      if (xmlNode.hasAttribute("NAME")){
         name = xmlNode.getAttribute("NAME");
      }
      // create the data node
      try{
         String type = xmlNode.getAttribute("TYPE");
         // A missing TYPE attribute falls back to "TOP-LEVEL-PACKAGES".
         if (type==null){type = TYPE;}
         node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type);
         // handle IVlaueNode instances
         if (node instanceof IValueNode){
            String value = null;
            if (xmlNode.hasAttribute("VALUE")){
               value = xmlNode.getAttribute("VALUE");
            }
            if (value != null){
               ((IValueNode)node).setValue(value,1024,status);
               if (!status.isOk()){return null;}
            }
         }
      }catch(InvalidOperationException ex){
         // Creation failures go to the status and the element reads as null.
         status.addStatus(ex.getStatus());
         return null;
      }
      ret = node;
      return ret;
   }

	/**
	 * A copy is returned so callers cannot change the shared reader table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// return a copy of the child readers
		return new HashMap<String,IGenericReader>(s_children);
	}

}
