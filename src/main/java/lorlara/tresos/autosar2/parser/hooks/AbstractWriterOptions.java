/*
 * Writer-side options built on an AscWriterOptions. Most getters pass straight through to it.
 * isWriteDefaults falls back to spec conformity, which is derived from the content type. The index
 * and sorting checks combine two flags and add each warning at most once per instance, using two
 * boolean fields. setNodes2Write must be called before shouldBeWritten, because the lookup sets
 * are only created there.
 */
package lorlara.tresos.autosar2.parser.hooks;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Superclass for all options that are available while writing a model.
 */
public abstract class AbstractWriterOptions
	extends AbstractOptions
{
   
   /**
    * One-shot flags: each starts true and is cleared after its warning is added to a status.
    */
   private boolean isAlwaysAddIndexNotSetWarning = true;
   private boolean isSuppressElementSortingWarning = true;
   
   protected AbstractWriterOptions(AscWriterOptions options, ContentType ct)
   {
      super(options, ct);
   }
  
   public AscWriterOptions getAscWriterOptions()
   {
      return (AscWriterOptions)super.getOptions();
   }

   public boolean isWriteDefaults()
   {
      Boolean writeDefaults = getAscWriterOptions().isWriteDefaults();
    
      // A null setting means unset, so spec conformity decides instead.
      if (writeDefaults == null)
    	  return isSpecConform();
      else
    	  return writeDefaults.booleanValue();
   }

   /**
    * @return true - write xpath attributes. false - don't write xpath attributes.
    */
   public boolean isWriteXPath()
   {
      return getAscWriterOptions().isWriteXPathAttributes();
   }
   
   public boolean isWriteInvalidWarningAutoAttributes()
   {
      return getAscWriterOptions().isWriteInvalidWarningAutoAttributes();
   }
   
   /**
    * Write calculated attributes to Admin Data
    */
   public boolean isWriteCalculatedAttributesToAdminData()
   {
      return getAscWriterOptions().isWriteCalculatedAttributesToAdminData();
   }
   
   /**
    * @return <code>true</code> if any selective overwrite should not be done.
    * So the definition will stay like it is.
    */
   public boolean isPreserveDefinition()
   {
      return getAscWriterOptions().isPreserveDefinition();
   }
   
   /**
    * Write ImporterInfo attributes
    */
   public boolean isWriteImporterInfoAttributes()
   {
      return getAscWriterOptions().isWriteImporterInfoAttributes();
   }
 
   /**
    * Write UUIDs
    */
   public boolean isWriteUUIDs()
   {
      return getAscWriterOptions().isWriteUUIDs();
   }
   
   public boolean isSpecConform()
   {
      // Derived from the content type, not from AscWriterOptions.
      return ASParserFactory.isSpecContentType(getContentType());
   }

   public boolean isSkipAutosarRangeAttributes()
   {
      return getAscWriterOptions().isSkipAutosarRangeAttributes();
   }
   public boolean isSkipDefaultMultiplicityAttributes(){
      return getAscWriterOptions().isSkipDefaultMultiplicityAttributes();
   }
   
   public boolean isAlwaysAddIndexAndSuppressElementSorting(OperationStatus status)
   {
      // Tracing the helpers, the result is the negation of the suppressElementSorting option. With
      // alwaysAddIndex=true and suppressElementSorting=false, the first helper returns true and
      // adds ALWAYS_ADD_INDEX, the second returns false, and the result is true. With
      // suppressElementSorting=true, both helpers return true and the result is false. When the
      // first helper returns false, the || short-circuits and the second helper is not called.
      return !isAlwaysAddIndex(status) || !isSuppressElementSorting(status);
   }
   
   private boolean isSuppressElementSorting(OperationStatus status)
   {
	   // Returns the suppressElementSorting value. If sorting is suppressed without
	   // alwaysAddIndex, it first adds ALWAYS_ADD_INDEX_NOT_SET once.
	   boolean alwaysAddIndex = isAlwaysAddIndex();
	   boolean suppressElementSorting =  getAscWriterOptions().isSuppressElementSorting();
	   
	   if(suppressElementSorting && alwaysAddIndex)
	   {
		   return true;
	   }
	   else if(suppressElementSorting && !alwaysAddIndex)
	   {
		   if(isAlwaysAddIndexNotSetWarning)
		   {
			   String warningMessage  = "-DsuppressElementSorting=true";
			   ParserOperationStatus statusMessage = ParserOperationStatus.ALWAYS_ADD_INDEX_NOT_SET(warningMessage);
			   status.addStatus(statusMessage);
			   isAlwaysAddIndexNotSetWarning = false;
		   }
		   return suppressElementSorting;
	   }
	   else
	   {
		   return suppressElementSorting;
	   }
   }
   
   private boolean isAlwaysAddIndex(OperationStatus status)
   {
	   boolean suppressElementSorting =  getAscWriterOptions().isSuppressElementSorting();
	   boolean alwaysAddIndex = isAlwaysAddIndex();
	   // Taken case by case, the result is alwaysAddIndex || suppressElementSorting. The warning
	   // is added only in the alwaysAddIndex-without-suppression case.
	   if(suppressElementSorting && alwaysAddIndex)
	   {
		   return true;
	   }
	   else if(suppressElementSorting && !alwaysAddIndex)
	   {
		   return suppressElementSorting;
	   }
	   else if(alwaysAddIndex && !suppressElementSorting)
	   {
		   if(isSuppressElementSortingWarning)
		   {
			   String alwaysAddIndexOption = "-DalwaysAddIndex=true";
			   String suppressElementSortingOption = "-DsuppressElementSorting=false";
			   ParserOperationStatus statusMessage
			   	= ParserOperationStatus.ALWAYS_ADD_INDEX(alwaysAddIndexOption,suppressElementSortingOption);
			   status.addStatus(statusMessage);
			   isSuppressElementSortingWarning = false;
		   }
		   return alwaysAddIndex;
	   }
	   else 	  
	   {
		   return alwaysAddIndex;
	   }
   }
   
   public boolean isAlwaysAddIndex()
   {
      return getAscWriterOptions().isAlwaysAddIndex();
   }

   public int getIndexOffSet()
   {
      return getAscWriterOptions().getIndexOffSet();
   }
   
   private HashSet<INode> m_nodes2Write;
   private Set<INode> m_parentsOfNodes2write;

   /**
    * Copies the selection into a set, so duplicates collapse. It also records every ancestor of
    * each selected node up to the root, so shouldBeWritten can keep the path down to the
    * selection.
    */
   public void setNodes2Write(Collection<INode> nodes2write)
   {
      m_nodes2Write = new HashSet<INode>(nodes2write);
      m_parentsOfNodes2write = new HashSet<INode>();
      for (INode node : nodes2write)
      {
         INode parent = node.getParent();
         while(parent!=null)
         {
            m_parentsOfNodes2write.add(parent);
            parent = parent.getParent();
         }  
      }

   }
   
   /**
    * A node is written if it is selected, if it is an ancestor of a selected node, or if it has a
    * selected ancestor. For example, with A→B→C and B selected, A passes through the parent set
    * and C passes through the upward walk.
    */
   public boolean shouldBeWritten(INode node)
   {
      if (m_nodes2Write.contains(node))
         return true;
      if (m_parentsOfNodes2write.contains(node))
         return true;
      INode parent = node;
      while (parent != null)
      {
         if (m_nodes2Write.contains(parent))
            return true;
         parent = parent.getParent();
      }
      return false;
   }
}
