/*
 * ObjectManager with a hard cap. hasCapacity compares the total count against the cap and
 * addObject throws when the layer is full, so emitters check hasCapacity first. applyWind shifts
 * every Particle in the backing array by the given vector.
 */
package app.core;

public final class ParticleLayer extends ObjectManager {

    private int capacity;
    
    public ParticleLayer(int capacity) {
        // The super arguments are derived from the cap, so a cap of 200 passes 200, 50, 50 and 1.
        super(capacity, capacity/4, capacity/4, 1);
        this.capacity = capacity;
    }

    
    public final boolean hasCapacity() {
        return getTotalCount() < capacity; 
    }

    @Override
    public final void addObject(GameObject go) {
        if(!hasCapacity()) {
            throw new RuntimeException("errror: 0" + this.getObjectCount() + "," + this.capacity);
        }
        super.addObject(go);
    }


    public final void applyWind(Vector2 wind) {
        
        // Walks the whole backing array; null slots fail the instanceof test and are skipped.
        GameObject[] objects = (GameObject[]) getObjects().getArray();
        for(int i = 0; i < objects.length; i++) {
            if(objects[i] instanceof Particle) {
                ((Particle)objects[i]).location.add(wind);
            }
        }
    }

    

}
