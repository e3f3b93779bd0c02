/*
 * Writes and reads the ECUC-LINKER-SYMBOL-DEF-VARIANTS wrapper element, whose only registered
 * child is ECUC-LINKER-SYMBOL-DEF-CONDITIONAL. write passes the parent node through
 * getNodesFromParent and doWrite, which nests whatever the conditional writer returns under this
 * tag, and rejects output with more than one entry. When reading, startElement hands each child
 * element to the reader registered for its name. Errors travel in the shared OperationStatus, and
 * every step returns null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_linker_symbol_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants.ECUC_LINKER_SYMBOL_DEF_CONDITIONAL;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECUC_LINKER_SYMBOL_DEF_VARIANTS implements IGenericReader {

   public final static ECUC_LINKER_SYMBOL_DEF_VARIANTS INSTANCE = new ECUC_LINKER_SYMBOL_DEF_VARIANTS();

   public static final String TAG="ECUC-LINKER-SYMBOL-DEF-VARIANTS";
   
   /**
    * Only one child name is registered, and there is no attribute table, since this class does not
    * implement IXSDAttributeContainer.
    */
   private static final Map<String, IGenericReader> s_children;

   
   static
   {
      s_children = new HashMap<String, IGenericReader>(2);
      s_children.put("ECUC-LINKER-SYMBOL-DEF-CONDITIONAL",ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.INSTANCE);
   }
   
   protected ECUC_LINKER_SYMBOL_DEF_VARIANTS()
   {
      
   }
   
   public static Content write(INode parent,WriterOptions options, OperationStatus status)
   {
      Content content=null;
      // Yields exactly the parent, so doWrite runs once on the same node that is later handed to
      // the conditional writer.
      final List<INode> nodes=getNodesFromParent(parent,options,status);
      if(!status.isOk()){
         return null;
      }
      for(INode node:nodes){
         Content entry=doWrite(node,options,status);
         if(!status.isOk()){
            return null;
         }
         if(null!=entry && !entry.isEmpty()){
            if(null==content){
                content=new Content();
            }
            content.add(entry);
         }
      }
      // The wrapper may occur at most once; a second entry records a max-occurrence violation for
      // the parent and drops all output.
      if(content!=null && content.length()>1){
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
         return null;
      }
      return content;
   }

   public static List<INode> getNodesFromParent(INode parent,WriterOptions options,
         OperationStatus status){
      List<INode> children=new ArrayList<INode>();
      for(INode child:new INode[]{parent}){
         if(shallWrite(child,options,status)){
            children.add(child);
         }
         if(!status.isOk()){
            return children;
         }
      }
      return children;
   }

   public static boolean shallWrite(INode node,WriterOptions options,OperationStatus status){
     //TODO check other tags
      return true;
   }

   public static Content doWrite(INode node,WriterOptions options,
         OperationStatus status){
      // Uses the fixed index -1 instead of reading one from the node.
      final int desiredIndex=-1;

     // TODO what to do with mixed tags
      final Content content=new Content(TAG,desiredIndex);
      // The conditional writer receives the same node, not a child of it, and a failure there
      // discards the wrapper.
      content.add(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.write(node,options,status));
      if(!status.isOk()){
         return null;
      }
     
      // An empty wrapper becomes null, so write adds no entry for it.
      return content.isEmpty()? null:content;
   }
   
   

   public IGenericReader startElement(XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status)
   {   
      // Any local name other than ECUC-LINKER-SYMBOL-DEF-CONDITIONAL yields null.
      return s_children.get(xmlNode.getLocalName());
   }

   public Object endElement(IXMLParser parser, XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status)
   {
      
      return null;
   }
   
  
  public Map<String, IGenericReader> getChildReaders() {
      // The copy keeps the static table unchanged by callers.
      return new HashMap<String, IGenericReader>(s_children);
   }
}
