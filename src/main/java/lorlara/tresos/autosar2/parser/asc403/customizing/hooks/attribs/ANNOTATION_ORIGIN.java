/*
 * Writes and reads tool-specific ANNOTATION-ORIGIN strings that carry a node's sync state,
 * importer info and enable state, each feature switched on by its own system property. On write,
 * up to three builders run in a fixed order and share one TYPE_ANNOTATIONS Content. The sync
 * builder creates that Content, and the importer-info and enable builders append further
 * ANNOTATION entries, creating the Content if it is still null. On read, endElement scans the
 * annotation elements below the given node and turns SYNC and IMPORTER_INFO origin strings into
 * PassiveAttribute objects that it returns.
 */
package lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.SystemProperties;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ANNOTATION_ORIGIN implements IParsedHook, IWriteHook
{
    /**
	 * @title Enable
	 */
	private static final String ENABLE = "ENABLE";

    /**
     * @title Instance
     */
    public static final ANNOTATION_ORIGIN INSTANCE = new ANNOTATION_ORIGIN();

    /**
     * @title List of valid nodes
     */
    private static final List<String> s_validNodesToAddAnnotations = Arrays.asList(
        IAutosarConstants.TYPE_REFERENCE_DEF, IAutosarConstants.TYPE_PARAM_CONF_CONTAINER_DEF,
        IAutosarConstants.TYPE_ENUM_PARAM_DEF, IAutosarConstants.TYPE_INTEGER,
        IAutosarConstants.TYPE_FLOAT, IAutosarConstants.TYPE_FUNCTION_NAME_DEF,
        IAutosarConstants.TYPE_BOOLEAN, IAutosarConstants.TYPE_ADDINFO_DEF,
        IAutosarConstants.TYPE_LINKER_SYMBOL_DEF, IAutosarConstants.TYPE_STRING_PARAM_DEF,
        IAutosarConstants.TYPE_MULTILINE_STRING_DEF);

    /**
     * @title Constructor
     */
    private ANNOTATION_ORIGIN()
    {
    }

    /**
     * The sync step runs first and assigns content outright, which works only because content is
     * still null at that point; running it later would discard entries from the earlier steps. A
     * failure in the sync or enable step records its status and returns null, dropping anything
     * already built.
     */
    @Override
    public Content write(INode node,
        AbstractWriterOptions options, OperationStatus status)
    {
        Content content = null;
        if (SystemProperties.getBoolean("writeSyncAnnotation")
            && node instanceof VariableDataNode)
        {
            try
            {
                content = writeSyncAnnotation(node);
            }
            catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        if (SystemProperties.getBoolean("writeImporterInfoAttributes"))
        {
            // Errors reading the import info are swallowed inside writeImporterInfo, so this step
            // never fails the write.
            content = writeImporterInfo(node, content);
        }
        
        if(SystemProperties.getBoolean("writeEnableAnnotation"))
        {
          try
          {
            content = writeEnableAnnotation(node, content);
          }
          catch (InvalidOperationException e)
          {
            status.addStatus(e.getStatus());
            return null;
          }
        }

        return content;
    }

    /**
     * With import info "abc", this appends an ANNOTATION holding an ANNOTATION-ORIGIN made of the
     * IMPORTER_INFO prefix followed by "abc". A null value or a failing lookup leaves content as
     * it was passed, possibly null.
     */
    private Content writeImporterInfo(INode node, Content content)
    {
        String value = null;
        try
        {
            value = node.getAttributeValueAsString(IAttributeConstants.ATTR_IMPORT_INFO);
        }
        catch (InvalidOperationException e)
        {
        }

        if (value != null)
        {
            if (content == null)
            {
                content = new Content(IAutosarConstants.TYPE_ANNOTATIONS);
            }

            Content annotation = new Content(IAutosarConstants.TYPE_ANNOTATION);
            content.add(annotation);

            Content annotationOrigin = new Content(IAutosarConstants.TYPE_ANNOTATION_ORIGIN,
                "EB-ASR-STUDIO:IMPORTER_INFO:" + value);
            annotation.add(annotationOrigin);
        }

        return content;
    }

    private Content writeSyncAnnotation(INode node)
        throws InvalidOperationException
    {
        Content content = null;
        // write only calls this method for VariableDataNode instances.
        ISchemaNode boundSchemaNode = ((IDataNode) node).getBoundSchemaNode();
        if (boundSchemaNode != null)
        {
            IAttribute defaultAttr = boundSchemaNode
                .getDataAttribute(IAutosarConstants.ATTR_DEFAULT);
            IAttribute enableAttr = boundSchemaNode
                .getDataAttribute(IAttributeConstants.ATTR_ENABLE);
            IAttribute optionalAttr = boundSchemaNode.getAttribute(IAttributeConstants.ATTR_OPTIONAL);

            // A sync annotation is written only when default, enable and optional on the schema
            // node are passive, non-default attributes and both enable and optional evaluate true
            // for this node. In every other case the method returns null.
            if ((defaultAttr instanceof PassiveAttribute) && !defaultAttr.isDefault()
                && (enableAttr instanceof PassiveAttribute) && !enableAttr.isDefault()
                && enableAttr.getValueAsBoolean(node)
                && (optionalAttr instanceof PassiveAttribute) && !optionalAttr.isDefault()
                && (optionalAttr.getValueAsBoolean(node)))
            {
                String configurationValue = node.getValue();

                // Parameter exists in configuration
                content = new Content(IAutosarConstants.TYPE_ANNOTATIONS);

                Content annotation = new Content(IAutosarConstants.TYPE_ANNOTATION);
                content.add(annotation);

                // Parameter has a non-empty value different from the default value

                String defaultValueFromSchema = node
                    .getAttributeValueAsString(IAutosarConstants.ATTR_DEFAULT);

                Content annotationOrigin = null;

                // SYNC:false means a non-empty value that differs from the schema default; an
                // empty value or one equal to the default gives SYNC:true. Example: with default
                // "10", value "20" gives false, while "10" or "" gives true.
                if (!defaultValueFromSchema.equals(configurationValue)
                    && (configurationValue.length() != 0))
                {

                    // Write the SYNC:false annotation
                    annotationOrigin = new Content(IAutosarConstants.TYPE_ANNOTATION_ORIGIN,
                        "EB-ASR-STUDIO:SYNC:false");

                    // Write necessary information to the node

                    node.setAttribute(new PassiveAttribute(
                        IAutosarConstants.TYPE_ANNOTATION_ORIGIN, new String[]
                        {
                            "EB-ASR-STUDIO:SYNC:false"
                        }, false), OperationStatus.getOkStatus());
                }
                else
                {
                    // Write the SYNC:true annotation
                    annotationOrigin = new Content(IAutosarConstants.TYPE_ANNOTATION_ORIGIN,
                        "EB-ASR-STUDIO:SYNC:true");

                    // Both branches also store the written origin string on the node as a passive
                    // ANNOTATION-ORIGIN attribute. That call gets OperationStatus.getOkStatus(),
                    // not the caller's status.
                    node.setAttribute(new PassiveAttribute(
                        IAutosarConstants.TYPE_ANNOTATION_ORIGIN, new String[]
                        {
                            "EB-ASR-STUDIO:SYNC:true"
                        }, false), OperationStatus.getOkStatus());
                }

                // Write the annotation to the output file
                annotation.add(annotationOrigin);
            }
        }

        return content;
    }
    
    /**
	 * @title Write value
	 */
	private Content writeEnableAnnotation(INode node, Content content)
			throws InvalidOperationException {
		// The ENABLE attribute is read from the node itself, whereas the sync step reads its
		// attributes from the bound schema node.
		IAttribute attributeProperties = node.getAttribute(ENABLE);
		
		if(s_validNodesToAddAnnotations.contains(node.getNodeType()))
		{
    		String value = null;
    		// Only an ENABLE attribute that exists and evaluates false yields ENABLE:false; a
    		// missing attribute counts as enabled. Node types outside the list get no enable
    		// annotation, and content is returned untouched.
    		if((attributeProperties != null) && !attributeProperties.getValueAsBoolean(node))
    		{
    		  value = "EB-ASR-STUDIO:ENABLE:false";
    		}
    		else
    		{
    		  value = "EB-ASR-STUDIO:ENABLE:true"; 
    		}
    		
    		if (content == null)
            {
                content = new Content(IAutosarConstants.TYPE_ANNOTATIONS);
            }
            Content annotation = new Content(IAutosarConstants.TYPE_ANNOTATION);
            content.add(annotation);
    
            Content annotationOrigin = new Content(IAutosarConstants.TYPE_ANNOTATION_ORIGIN, value);
            annotation.add(annotationOrigin);
		}
		
		return content;
	}    

    /**
     * Looks two levels below the given element: each child is treated as an annotation, and each
     * of its children named ANNOTATION-ORIGIN is inspected. The two scans walk the tree
     * independently, so an origin text containing both markers yields two attributes.
     */
    @Override
    public Object endElement(Object result,
        XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        List<IAttribute> attrList = new ArrayList<IAttribute>();
        if (SystemProperties.getBoolean("readSyncAnnotation"))
        {
            for (XMLNode childNodesOfAnnotation : xmlNode.getXmlNodeChilds())
            {
                for (XMLNode annotationOriginNode : childNodesOfAnnotation.getXmlNodeChilds())
                {
                    if (IAutosarConstants.TYPE_ANNOTATION_ORIGIN.equals(annotationOriginNode.getLocalName()))
                    {
                        String data = annotationOriginNode.getContent();
                        // contains matches the SYNC marker anywhere in the text, and the whole
                        // text, marker included, becomes the attribute value.
                        if (data.contains("EB-ASR-STUDIO:SYNC:"))
                        {
                            attrList.add(new PassiveAttribute(
                                IAutosarConstants.TYPE_ANNOTATION_ORIGIN, new String[]
                                {
                                    data
                                }, false));
                        }
                    }
                }
            }
        }

        // Reading importer info is gated by the same writeImporterInfoAttributes property that
        // gates writing it.
        if (SystemProperties.getBoolean("writeImporterInfoAttributes"))
        {
            for (XMLNode childNodesOfAnnotation : xmlNode.getXmlNodeChilds())
            {
                for (XMLNode annotationOriginNode : childNodesOfAnnotation.getXmlNodeChilds())
                {
                    if (IAutosarConstants.TYPE_ANNOTATION_ORIGIN.equals(annotationOriginNode.getLocalName()))
                    {
                        String data = annotationOriginNode.getContent();
                        if (data.contains("EB-ASR-STUDIO:IMPORTER_INFO:"))
                        {
                            // Drops as many leading characters as the prefix has and stores the
                            // rest under ATTR_IMPORT_INFO, so the prefix followed by "abc" gives
                            // "abc".
                            String value = data.substring("EB-ASR-STUDIO:IMPORTER_INFO:".length());
                            attrList.add(new PassiveAttribute(
                                IAttributeConstants.ATTR_IMPORT_INFO, new String[]
                                {
                                    value
                                }, false));
                        }
                    }
                }
            }
        }
        // The caller receives an Object[] of PassiveAttribute, or null when no origin text matched
        // or both properties are off.
        return (attrList.isEmpty() ? null : attrList.toArray());
    }

}
