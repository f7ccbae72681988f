// Stand-in for Sodium's terrain globals.
uniform mat4 u_Projection;
uniform mat4 u_ModelView;
