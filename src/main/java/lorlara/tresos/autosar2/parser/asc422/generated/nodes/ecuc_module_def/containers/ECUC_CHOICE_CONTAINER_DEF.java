/*
 * Reads and writes the ECUC-CHOICE-CONTAINER-DEF XML element. On the write side,
 * `getNodesFromParent` walks the data-model children, flattening list nodes and filtering through
 * the options and a `shallWrite` hook. `write` then collects one `doWrite` result per selected
 * node. `doWrite` emits the child elements in a fixed order, optionally leaves out default
 * multiplicity values, and finally adds the UUID attribute. On the read side, `startAttribute` and
 * `startElement` look up readers by name, and `endElement` builds a `ChoiceSchemaNode` and passes
 * it to the asc30 hook. All methods share one `OperationStatus` and stop at the first failure.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared instance used as the reader for this tag; the constructor is protected, so other code
     * outside the package uses this instance.
     */
    public static final ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();

	public static final String TAG = "ECUC-CHOICE-CONTAINER-DEF";

	public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;

	public static final String TYPE = "IDENTIFIABLE";

	 /**
	  * XML attribute readers: S and T are read and ignored, and only UUID is handed to a real
	  * reader.
	  */
	 private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static
    {
        s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID",lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID.INSTANCE);
    }

	 /**
	  * Child-tag readers for every element this container accepts; SHORT-NAME-FRAGMENTS,
	  * INTRODUCTION and RELATED-TRACE-ITEM-REF are accepted but ignored. The map is filled once
	  * here and only read afterwards.
	  */
	 private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);
    static
    {
        s_children.put("SHORT-NAME",lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME",lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
        s_children.put("DESC",lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC.INSTANCE);
        s_children.put("CATEGORY",lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA",lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS",lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-VALIDATION-CONDS",lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND",lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY",lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY",lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE",lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE",lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE.INSTANCE);
        s_children.put("DESTINATION-URI-REFS",lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES",lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE",lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("REQUIRES-INDEX",lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.REQUIRES_INDEX.INSTANCE);
        s_children.put("CHOICES",lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_choice_container_def.CHOICES.INSTANCE);
        s_children.put("SHORT-NAME-FRAGMENTS",ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF",ASParserFactory.IGNORE_ELEMENT);
    }

	protected ECUC_CHOICE_CONTAINER_DEF() {}

	/**
	 * Unlike the single-occurrence variants writer, any number of containers may be written here;
	 * the result is null when none produced content or when any failed.
	 */
	public static Content write(INode parent,WriterOptions options,OperationStatus status)
	{
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent,options,status);
		if (status.isOk())
		{
			for (INode node : nodes)
			{
				Content entry = doWrite(node,options,status);
				if (status.isOk())
				{
    				if ((entry != null) && (!entry.isEmpty()))
    				{
                        if (content == null)
                        {
                        	content = new Content();
                        }
    			        content.add(entry);
    				}
    			}
    			else
	    		{
	    			// A failure discards the containers already collected, so no partial list is
	    			// returned.
	    			content = null;
		    		break;
				}
			}
		}
		else
		{
		   content = null;
		}
		return content;
	}

    /**
     * Builds a flat list of container nodes below `parent`. List nodes, data or schema, are never
     * written themselves; their children are collected in their place by recursion. For example, a
     * parent holding list L with containers A and B, followed by container C, gives [A, B, C] when
     * all three pass `shallWrite`. Children rejected by `options.shouldBeWritten` are skipped
     * along with their whole subtree.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();

        // The write-all-variants option is passed to `Helper.getChildren`, which decides which
        // variant children are visited.
        for (INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status))
        {
            // On an error the loop stops and returns the nodes gathered so far; callers must check
            // `status` before using the list.
            if (status.isOk())
            {
                if (options.shouldBeWritten(child))
                {
                    if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
                    {
                        children.addAll(getNodesFromParent(child,options,status));
                        if (!status.isOk())
                        {
                            break;
                        }
                    }
                    else
                    {
                        if (shallWrite(child,options, status))
                        {
                            children.add(child);
                        }
                        // `shallWrite` can fail without returning true, so the status is checked
                        // whether or not the child was added.
                        if (!status.isOk())
                        {
                            break;
                        }
                    }
                }
            }
            else
            {
                break;
            }
        }

        return children;
    }

    public static boolean shallWrite(INode node,WriterOptions options, OperationStatus status)
    {
        // The decision is delegated to the asc30 choice-container hook, with `ChoiceSchemaNode`
        // and `TYPE` as the expected node kind.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node,ChoiceSchemaNode.class,TYPE,options,status);
    }

    public static Content doWrite(INode node,WriterOptions options,OperationStatus status)
	{
		Content content = null;

        // The index from `Helper` is passed to the `Content` constructor along with the tag.
        int desiredIndex = Helper.getDesiredIndex(node);

        content = new Content(TAG,desiredIndex);

		// Child elements are written in a fixed order: SHORT-NAME, LONG-NAME, DESC, CATEGORY,
		// ADMIN-DATA, ANNOTATIONS, ECUC-VALIDATION-CONDS, ECUC-COND, the multiplicities, SCOPE,
		// DESTINATION-URI-REFS, MULTIPLICITY-CONFIG-CLASSES, POST-BUILD-CHANGEABLE,
		// POST-BUILD-VARIANT-MULTIPLICITY, REQUIRES-INDEX and CHOICES. Each step runs only if all
		// earlier ones left the status ok, and any failure turns the result into null.
		content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME.write(node,options,status));
		if (status.isOk())
		{
			content.add(lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME.write(node,options,status));
			if (status.isOk())
			{
				content.add(lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC.write(node,options,status));
				if (status.isOk())
				{
					content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY.write(node,options,status));
					if (status.isOk())
		    		{
		    			content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA.write(node,options,status));
		    			if (status.isOk())
		    			{
							content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS.write(node,options,status));
		    		    	if (status.isOk())
		    		    	{
								content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.write(node,options,status));
					    		if (status.isOk())
					    		{
					    			content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND.write(node,options,status));
						    		if (status.isOk())
						    		{
						    		    // Comments for LOWER-MULTIPLICITY come from the asc402
						    		    // hook and are fetched before the element is written, so
						    		    // they can be attached to it as pre- and post-comments.
						    		    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,options,status);
						    	        Content content_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.write(node,options,status);
						    	        if (!status.isOk())
						    	        {
						    	            // This step returns immediately instead of falling
						    	            // through to the shared null assignment below.
						    	            return null;
						    	        }
				    		            if (comments_LOWER_MULTIPLICITY != null) // hook for comments
				    		            {
				    		                content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
				    		                content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
				    		            }
				                        // When the option to skip default multiplicities is on and
				                        // the first written value is "0", LOWER-MULTIPLICITY is
				                        // left out, together with any comments attached above. For
				                        // example, a value of "0" is omitted and a value of "1" is
				                        // kept. With the option off, the element is always added.
				                        boolean skipLowerMultiplicity = false;
                                        if (options.isSkipDefaultMultiplicityAttributes())
                                        {
                                            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
                                            if ((contents != null) && (!contents.isEmpty()))
                                            {
                                                String defaultLMValue = contents.get(0).getValue();
                                                if (defaultLMValue.equals("0"))
                                                {
                                                    skipLowerMultiplicity = true;
                                                }
                                            }
                                        }
                                        if (!skipLowerMultiplicity)
                                        {
                                            content.add(content_LOWER_MULTIPLICITY);
                                        }
                                        // UPPER-MULTIPLICITY has no skip rule and is always added
                                        // when it produces content.
                                        content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.write(node,options,status));
							    		if (status.isOk())
							    		{
							                Content content_UPPER_MULTIPLICITY_INFINITE = lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.write(node,options,status);
			                                // Same skip rule as for the lower bound, but here the
			                                // first value must be "1" for
			                                // UPPER-MULTIPLICITY-INFINITE to be left out.
			                                boolean skipUpperMultiplicity = false;
			                                if (options.isSkipDefaultMultiplicityAttributes())
			                                {
			                                    List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			                                    if ((contents != null) && (!contents.isEmpty()))
			                                    {
			                                        String defaultUMIValue = contents.get(0).getValue();
			                                        if (defaultUMIValue.equals("1"))
			                                        {
			                                            skipUpperMultiplicity = true;
			                                        }
			                                    }
			                                }
			                                if (!skipUpperMultiplicity)
			                                {
			                                    content.add(content_UPPER_MULTIPLICITY_INFINITE);
                                    			if (!status.isOk())
                                    			{
                                    				content = null;
                                    			}
			                                }
			                                // `content` is null here only if adding
			                                // UPPER-MULTIPLICITY-INFINITE left the status not ok;
			                                // the remaining elements are written only otherwise.
			                                if (content != null)
			                                {
                                    		        content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE.write(node,options,status));
                                    	    		if (status.isOk())
                                    	    		{
                                    	    			content.add(lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS.write(node,options,status));
                                    	    		    if (status.isOk())
                                    	    		    {
                                    	    			    content.add(lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES.write(node,options,status));
                                    	    			    if (status.isOk())
                                    	    			    {
                                    	    			        content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE.write(node,options,status));
                                    	    			        if (status.isOk())
                                    	    			        {
                                    	    			        	content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY.write(node,options,status));
                                    		    			        if (status.isOk())
                                    		    			        {
                                    		    			        	content.add(lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.REQUIRES_INDEX.write(node,options,status));
                                    		    			        	if (status.isOk())
                                    		    			        	{
                                    		    			        		content.add(lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_choice_container_def.CHOICES.write(node,options,status));
                                         		    			        	if (status.isOk())
                                         		    			        	{
                                         		    			        		// XML attributes are set after all child elements,
                                         		    			        		// so a UUID failure still discards the whole
                                         		    			        		// container. No value is passed, because
                                         		    			        		// `getXSDAttributes` reads only from the node.
                                         		    			        		content.setAttributes(getXSDAttributes(node,(String)null,options,status));
                                        		    			        		if (status.isOk())
                                        		    			        		{
                                        		    			        			// A container with neither children nor attributes
                                        		    			        			// counts as empty and is returned as null.
                                        		    			        			if (!content.isEmpty())
                                        		    			        			{
                                        		    			        			}
                                        		    			        			else
                                        		    			        			{
                                        		    			        				content = null;
                                        		    			        			}
                                        		    			        		}
                                         		    			        		else
                                         		    			        		{
                                         		    			        			content = null;
                                         		    			        		}
                                             		    			        }
                                    		    			        		else
                                    		    			        		{
                                    		    			        			content = null;
                                    		    			        		}
                                    		    			            }
                                         		    			        else
                                         		    			        {
                                         		    			        	content = null;
                                         		    			        }
                                             		    			}
                                    		    			        else
                                    		    			        {
                                    		    			        	content = null;
                                    		    			        }
                                    	    			        }
                                    	    			        else
                                    	    			        {
                                    	    			        	content = null;
                                    	    			        }
                                    	    			    }
                                    	    			    else
                                    	    			    {
                                    	    			    	content = null;
                                    	    			    }
                                    	    			}
                                    	    		    else
                                    	    			{
                                    	    				content = null;
                                    	    			}
                                    	    		}
                                    	    		else
                                    	    		{
                                    	    	    	content = null;
                                    	    		}
			                                }
							    		}
                                		else
                                		{
                                			content = null;
                                		}
							    	}
							    	else
							    	{
							    		content = null;
							    	}
					    		}
					    		else
					    		{
					    	    	content = null;
					    		}
							}
		    				else
							{
		    		    		content = null;
							}
				    	}
						else
					    {
							content = null;
					    }
		    		}
		    		else
		    		{
	    		    	content = null;
		    		}
				}
				else
				{
			    	content = null;
				}
			}
			else
			{
			    content = null;
			}
		}
		else
		{
		   content = null;
		}
		return content;
	}

    /**
     * Builds the XML attributes for a container; only UUID is produced, and the `LinkedHashMap`
     * keeps insertion order. No values, or a null result, gives an empty map. Exactly one value
     * becomes the UUID attribute. Two or more values record a max-occurrence status and return the
     * map without UUID.
     */
    public static Map<String, String> getXSDAttributes(INode node,String value, WriterOptions options, OperationStatus status)
    {
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values = lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID.getValues(node,options,status);

		if (status.isOk())
		{
		    if ((values != null) && (values.size() > 0))
			{
		        if (values.size() <= 1)
				{
		            attributes.put("UUID",values.getValues()[0]);
				}
				else
				{
				    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",1,node));
				}
			}
		}

        return attributes;
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // A tag not in the child map yields null, so no reader is used for it.
        return s_children.get(xmlNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Matches on the raw attribute name; names outside S, T and UUID yield null.
        return s_attributes.get(attrName);
    }

    /**
     * Builds the schema node for a finished XML element and hands it to the asc30 choice-container
     * hook, whose result is returned. Unlike the variants reader, the name is read directly from
     * the NAME attribute and stays null when that attribute is absent.
     */
    public Object endElement(IXMLParser parser,XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status)
	{
		Object ret = null;

        String name = null;
		if (xmlNode.hasAttribute("NAME"))
		{
		   name = xmlNode.getAttribute("NAME");
		}

		INode node;
		try
		{
		    String type = xmlNode.getAttribute("TYPE");
		    if (type== null)
		    {
		        // Without a TYPE attribute, the node is created as IDENTIFIABLE.
		        type = TYPE;
		    }
			node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type);

			if (node instanceof IValueNode)
			{
	            String value = null;
	            if (xmlNode.hasAttribute("VALUE"))
	            {
	                value = xmlNode.getAttribute("VALUE");
	            }

	            if (value != null)
	            {
	        		((IValueNode)node).setValue(value,1024,status);
	        		if (!status.isOk())
					{
	        			// A rejected value, or the exception below, returns null before the hook
	        			// runs, so the hook only ever sees a node that was fully built.
	        			return null;
					}
	            }
			}
		}
		catch (InvalidOperationException ex)
		{
			// The exception's status is merged into the shared status, so the failure is still
			// reported.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;

		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret,xmlNode,options,status);
	}

	/**
	 * Returns a copy, so callers cannot change the shared reader table.
	 */
	public Map<String, IGenericReader> getChildReaders() { return new HashMap<String, IGenericReader>(s_children); }
}
