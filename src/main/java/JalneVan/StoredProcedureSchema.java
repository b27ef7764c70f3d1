package JalneVan;

import java.util.ArrayList;
import java.util.List;

/**
 * A procedure as its definition describes it: name, description, its inputs in declaration order
 * and the columns of the rows it returns.
 */
public class StoredProcedureSchema
{
    private final String name;
    private final String description;
    private final ColumnDef[] inputs;
    private final ColumnDef[] outputs;

    public StoredProcedureSchema(String name, String description, ColumnDef[] inputs, ColumnDef[] outputs)
    {
        this.name = name;
        this.description = description;
        this.inputs = inputs;
        this.outputs = outputs;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public ColumnDef[] getInputs()
    {
        return inputs;
    }

    public ColumnDef[] getOutputs()
    {
        return outputs;
    }

    /**
     * The inputs a statement's markers bind, marker by marker: the input the parser names for the
     * marker (EXEC name @Input = ?), else the input of a "@name" marker's name, else the next input in
     * declaration order (as {call name(?, ?)} passes them).
     */
    public StoredProcedureSchema forMarkers(List<QueryParameter> markers)
    {
        List<ColumnDef> bound = new ArrayList<ColumnDef>();
        int next = 0;
        for (QueryParameter marker : markers)
        {
            String input = marker.getColumn() != null ? marker.getColumn() : marker.isNamed() ? marker.getName().substring(1) : null;
            if (input == null)
            {
                if (next < inputs.length) bound.add(inputs[next++]);
                continue;
            }
            for (ColumnDef in : inputs)
            {
                if (in.getName().equalsIgnoreCase(input)) bound.add(in);
            }
        }
        return new StoredProcedureSchema(name, description, bound.toArray(new ColumnDef[0]), outputs);
    }
}
