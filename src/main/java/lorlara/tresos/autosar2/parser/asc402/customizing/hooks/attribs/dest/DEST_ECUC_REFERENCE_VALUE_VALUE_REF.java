/*
 * Computes the DEST value written for a reference value's VALUE-REF from the schema definition
 * node that the data node is bound to. Choice and symbolic-name references give
 * ECUC-CONTAINER-VALUE. Foreign and instance references take the definition's REF attribute,
 * passed through the optional DEST mapping. Plain references resolve the REF target node and map
 * its node type through s_dests, with results cached per DataModel. Any result outside the
 * attribute's allowed enumerations falls back to IDENTIFIABLE.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.path.ASPathDataOfSchemaPathPointer;
import lorlara.tresos.datamodel2.asc.utility.internal.ASUtilityInternal;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.core.runtime.Assert;

/**
 * <p>
 * DEST calculation for attribute <code>ECUC_REFERENCE_VALUE_VALUE_REF</code>.
 * </p>
 * 
 */
public class DEST_ECUC_REFERENCE_VALUE_VALUE_REF
		implements	IValuesHook, IAutosarConstants {

	public static final DEST_ECUC_REFERENCE_VALUE_VALUE_REF INSTANCE = new DEST_ECUC_REFERENCE_VALUE_VALUE_REF();

	/**
	 * Fallback for non-data nodes, unbound nodes, unhandled definition types, a plain reference
	 * without REF, a value the restriction rejects, and InvalidOperationException.
	 */
	private static final String DEST_DEFAULT = "IDENTIFIABLE";

	/**
	 * Maps the node type of a plain reference's target node to its DEST; target types not listed
	 * give null.
	 */
	private static Map<String,String> s_dests = new HashMap<String,String>();
	static {
		s_dests.put(TYPE_ARELEMENT,                "AR-ELEMENT");
		s_dests.put(TYPE_DATA_AR_PACKAGE,          "AR-PACKAGE");
		s_dests.put(TYPE_MODULE_DEF,               "ECUC-MODULE-CONFIGURATION-VALUES");
		s_dests.put(TYPE_IDENTIFIABLE,             "ECUC-CONTAINER-VALUE");
		s_dests.put(TYPE_MULTI_CONFIG,             "ECUC-CONTAINER-VALUE");
		s_dests.put(TYPE_CHOICE_REFERENCE_DEF,         "ECUC-CONTAINER-VALUE");
		s_dests.put(TYPE_CHOICE_REFERENCE_DEF_LABEL,   "ECUC-CONTAINER-VALUE");
	}
	
	
	/**
	 * Keyed weakly by DataModel so that a cache disappears with its model; s_cacheRevision holds
	 * the model revision that each s_ref_to_destValue entry was built for, and both are written
	 * together.
	 */
	private static Map<DataModel,HashMap<String,String> > s_ref_to_destValue;
	private static Map<DataModel,Long> s_cacheRevision;
	
	static {
		s_ref_to_destValue = new WeakHashMap<DataModel,HashMap<String,String> >();
		s_cacheRevision = new WeakHashMap<DataModel,Long>();
	}

	/**
	 * <p>
	 * Creates a new object.
	 * </p>
	 * 
	 */
	protected DEST_ECUC_REFERENCE_VALUE_VALUE_REF()
	{
	}

	/**
	 * <p>
	 * Return the DEST value of the reference target of the node.
	 * </p>
	 * 
	 * @param node
	 *            Node the attribute belongs to
	 * @param attrName
	 *            Name of the attribute
	 * @param restriction
	 *            Restriction of the attribute values
	 * @param aOptions
	 *            Options object
	 * @param aStatus
	 *            Return status
	 * @return DEST value or <code>null</code> on error
	 */
	@Override
	public CommentedValues getValues(INode node, String attrName,
			Restriction restriction, AbstractWriterOptions aOptions,
			OperationStatus aStatus) {
		try 
		{
			String destValue = null;
			String destinationRef = null;
			String schemaType;
			
			if(node instanceof IDataNode == false)
			{
				return new CommentedValues(DEST_DEFAULT);
			}

			ISchemaNode schemaNode = ASUtilityInternal.getBindTarget((IDataNode)node, aOptions.getSchemaModel(), aStatus);
			if (!aStatus.isOk())
			{
				return null;
			}
			
			if(schemaNode == null)
			{
				return new CommentedValues(DEST_DEFAULT);
			}
			
			schemaType = schemaNode.getNodeType();

			if(TYPE_CHOICE_REFERENCE_DEF.equals(schemaType))
			{
				destValue = "ECUC-CONTAINER-VALUE";
			}
			else if(TYPE_FOREIGN_REFERENCE_DEF.equals(schemaType)
					|| TYPE_INSTANCE_REFERENCE_DEF.equals(schemaType))
			{
				// The REF value itself is the candidate; the DEST mapping replaces it only when a
				// mapping exists and knows the value, otherwise the unconverted path is kept.
				destValue = schemaNode.getDataAttributeValueAsString(IAutosarConstants.ATTR_REF);
				if(destValue != null)
				{
					destValue = PathPointer.getWithoutType(destValue);
					
					IDestMapping destMapping = aOptions.getDestMapping();
					String converted = destMapping != null ? destMapping.getDESTValue(destValue) : null;
					if(converted != null)
					{
						destValue = converted;
					}
				}
			}
			else if(TYPE_SYMBOLIC_NAME_REFERENCE_DEF.equals(schemaType))
			{
				destValue = "ECUC-CONTAINER-VALUE";
			}
			else if(TYPE_REFERENCE_DEF.equals(schemaType)) {
				destinationRef = schemaNode.getDataAttributeValueAsString(IAttributeConstants.ATTR_REF);
				if(destinationRef == null)
				{
					return new CommentedValues(DEST_DEFAULT);
				}
				else
				{
					destinationRef = PathPointer.getWithoutType(destinationRef);
					
					// Both cache maps are read and replaced under this one lock, so a revision
					// check and the lookup that follows cannot interleave with another thread's
					// reset.
					synchronized(s_ref_to_destValue)
					{
						HashMap<String,String> cache;
						
						DataModel dataModel = node.getDataModel();
						Assert.isNotNull(dataModel);
						long modelRevision = dataModel.getRevision();
						
						Long cacheRevision = s_cacheRevision.get(dataModel);
						
						cache = s_ref_to_destValue.get(dataModel);
						
						// the cache is only valid for the model revision it was filled for
						if(cacheRevision == null || (modelRevision != cacheRevision.longValue()))
						{
							// On a revision change the old cache is replaced rather than cleared,
							// and destValue stays null so the target is resolved below.
							cache = new HashMap<String,String>();
							s_ref_to_destValue.put(dataModel, cache);
							s_cacheRevision.put(dataModel, modelRevision);
						}
						else
							destValue = cache.get(destinationRef);
						
						if(destValue == null)
						{
							// The target path is looked up in the data model first and then in the
							// writer's schema model; an unresolvable path gives DEST_DEFAULT,
							// which is cached like any other result.
							INode destNode = ASPathDataOfSchemaPathPointer.getSchemaNode(dataModel, destinationRef);
							if(destNode == null)
								destNode = ASPathDataOfSchemaPathPointer.getSchemaNode(aOptions.getSchemaModel(), destinationRef);
							if(destNode == null)
								destValue = DEST_DEFAULT;
							else
								destValue = s_dests.get(destNode.getNodeType());
							
							// A null from s_dests is stored too, but it reads back as a miss, so
							// such targets are resolved again on every call.
							cache.put(destinationRef, destValue);
						}
					}
				}
			}
			else
			{
				return new CommentedValues(DEST_DEFAULT);
			}

			// Example: a plain reference whose target is an AR package yields AR-PACKAGE, which is
			// returned only if the restriction's enumerations list it; otherwise the method ends
			// with DEST_DEFAULT.
			if (restriction.getEnumerations().contains(destValue))
			{
				return new CommentedValues(destValue);
			}
		}
		catch (InvalidOperationException e)
		{
		}
		
		return new CommentedValues(DEST_DEFAULT);
	}
}
