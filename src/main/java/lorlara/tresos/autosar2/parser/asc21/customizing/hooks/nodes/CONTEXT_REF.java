package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

/*
 * context list in 2.1.0 does not wrap context-references in a container anymore
 * additionally it is necessary to create the wrapper again to have 2.0.0 structure in parser
 * 
 * from:
 *   <ECUC-MODULE-CONFIGURATION-VALUES> 
 *   	<CONTEXT-REF ... type="simple" cardinalityMin="0" cardinalityMax="*"/>
 *   </ECUC-MODULE-CONFIGURATION-VALUES>
 *   
 * to:
 *   <ECUC-MODULE-CONFIGURATION-VALUES> 
 *   	<CONTEXT-LIST ... type="container/list" cardinalityMin="1" cardinalityMax="1">
 *   		<CONTEXT-REF ... type="simple" cardinalityMin="0" cardinalityMax="*"/>
 *   	</CONTEXT-LIST>
 *   </ECUC-MODULE-CONFIGURATION-VALUES>
 * 
 */
public class CONTEXT_REF extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CONTEXT_REF
                         implements IParentParsedHook {
	public static final CONTEXT_REF INSTANCE = new CONTEXT_REF(); 

	protected CONTEXT_REF() {
		// nothing to do here
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPre(java.lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object parentParsedPre(Object result, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return result;
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPost(java.lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object parentParsedPost(Object result, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Only array results are rewritten; any other result is returned unchanged.
		if (result instanceof Object[])
		{
			List<ReferenceDataNode> contextRefs = new ArrayList<ReferenceDataNode>();
			List<Object> ret = new ArrayList<Object>();

			Object[] array = (Object[]) result;

			int minPos = Integer.MAX_VALUE;

			for (int i = 0; i < array.length; i++) {
				Object obj = array[i];
				
				// Unnamed reference nodes are taken as the bare context references that need
				// wrapping; every other entry keeps its relative order.
				if (obj instanceof ReferenceDataNode && ((ReferenceDataNode) obj).getName() == null)
				{
					contextRefs.add((ReferenceDataNode) obj);
					// Remembers where the first context reference stood. Example: [a, ref, b, ref]
					// gives minPos 1 and ret [a, b].
					minPos = Math.min(minPos, i);
				}
				else
				{
					ret.add(obj);
				}
			}

			if (contextRefs.size() > 0)
			{
				// must create container (aka list node)
				try {
					INode contextList = ASDataModelFactory.INSTANCE.createNode(IAutosarConstants.NAME_CONTEXT_LIST, ListDataNode.class, null);
					for (ReferenceDataNode contextRef : contextRefs) {
						// Stops at the first failed add and returns null, so a partly filled list
						// is never handed on.
						contextList.addChild(contextRef, status);
						if (!status.isOk()) {
							return null;
						}
					}
					
					// The wrapper goes where the first reference was, giving [a, list, b]; if that
					// index is past the end, it is appended.
					if (minPos < ret.size())
					{
						ret.add(minPos, contextList);
					}
					else
					{
						ret.add(contextList);
					}
					
				} catch (InvalidOperationException e) {
					// A failed creation of the list is reported in the status and null is returned,
					// like a failed add above.
					status.addStatus(e.getStatus());
					return null;
				}
				
				// Only when references were found is the result replaced with a new array.
				result = ret.toArray();
			}
		}
		
		return result;
	}
}
