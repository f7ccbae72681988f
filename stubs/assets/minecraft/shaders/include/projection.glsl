// Stand-in for the game's projection include.
uniform mat4 ProjectionMatrix;
